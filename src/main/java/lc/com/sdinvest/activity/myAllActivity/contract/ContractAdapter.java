/*
 * Binds contract entries to rows of item_contract, showing each entry's title, contract number and
 * add time. Row views are reused through a holder stored in the view's tag. The list is kept by
 * reference, so the owner has to call notifyDataSetChanged after changing or replacing its
 * contents.
 */
package lc.com.sdinvest.activity.myAllActivity.contract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lc.com.sdinvest.R;

//合同列表的适配器：名称、编号、时间；服务器未返回合同时 list 为 null，按空列表显示
public class ContractAdapter extends BaseAdapter {
    private Context context;
    private List<ContractBean.DataBean> been;

    public ContractAdapter(Context context, List<ContractBean.DataBean> been) {
        this.context = context;
        this.been = been;
    }

    @Override
    public int getCount() {
        return been == null ? 0 : been.size();
    }

    @Override
    public Object getItem(int i) {
        // The ListView only asks for positions below getCount, so a null list is never indexed
        // here.
        return been.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so an id follows its row's position, not a particular
        // contract.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHolder viewHolder;
        if (view == null) {
            // Inflating with the parent and false applies the row's layout params without
            // attaching it twice.
            view = LayoutInflater.from(context).inflate(R.layout.item_contract, viewGroup, false);
            viewHolder = new MyViewHolder(view);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, so the findViewById lookups run once per
            // row view.
            viewHolder = (MyViewHolder) view.getTag();
        }
        viewHolder.tv_title.setText(been.get(i).getTitle());
        viewHolder.tv_no.setText(been.get(i).getContract_no());
        viewHolder.tv_time.setText(been.get(i).getAdd_time());
        return view;
    }

    class MyViewHolder {
        TextView tv_title;
        TextView tv_no;
        TextView tv_time;

        public MyViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_no = (TextView) view.findViewById(R.id.tv_no);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
