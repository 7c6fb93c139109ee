/*
 * Feeds loan-purpose choices to a ListView, one text row per item, showing each item's borrow_use
 * string. The data arrives later through setBeen, which also redraws the list. Rows are recycled
 * but have no holder, so tv_text is looked up on each bind.
 */
package lc.com.sdinvest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lc.com.sdinvest.R;
import lc.com.sdinvest.bean.borrow.BorrowUseBean;

//借款用途弹窗的适配器：行点击由 ListView 的 OnItemClickListener 处理
public class BorrowUseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stays null until setBeen is called; getCount would throw before that.
     */
    private List<BorrowUseBean.BorrowUseBean1> been;

    public BorrowUseAdapter(Context context) {
        this.context = context;
    }

    /**
     * 在设给 ListView 之前调用
     */
    public void setBeen(List<BorrowUseBean.BorrowUseBean1> been) {
        this.been = been;
        // Redraws any list already attached, so calling setBeen again later also works.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return been.size();
    }

    @Override
    public Object getItem(int i) {
        return been.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_personal_info, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_text)).setText(been.get(i).getBorrow_use());
        return view;
    }
}
