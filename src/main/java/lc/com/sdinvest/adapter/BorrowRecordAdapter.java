/*
 * Binds a list of investment records to rows that show the investor name, the amount and the time.
 * The list is held by reference. getView reuses recycled rows through a MyViewHolder stored in the
 * view tag and fills in the three text fields for the position.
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
import lc.com.sdinvest.bean.borrow.BorrowRecordBean;

//投资记录的适配器：投资人、金额、时间
public class BorrowRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's list, not a copy, so changes made to it appear after
     * notifyDataSetChanged.
     */
    private List<BorrowRecordBean.MessageBean> been;

    public BorrowRecordAdapter(Context context, List<BorrowRecordBean.MessageBean> been) {
        this.context = context;
        this.been = been;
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
        MyViewHolder viewHolder;
        // Only a fresh row is inflated and gets a holder; a recycled row brings its holder back
        // through getTag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.my_recharge_details_list_item, viewGroup, false);
            viewHolder = new MyViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) view.getTag();
        }
        viewHolder.tv_name.setText(been.get(i).getUser_name());
        // The amount is shown as received with "元" appended, so "5000" displays as "5000元".
        viewHolder.tv_money.setText(been.get(i).getInvestor_capital() + "元");
        viewHolder.tv_time.setText(been.get(i).getAdd_time());
        return view;
    }

    /**
     * Caches the three TextViews so findViewById runs once per inflated row; the name goes into
     * R.id.tv_recharge of the reused recharge-detail layout.
     */
    class MyViewHolder {
        TextView tv_name;
        TextView tv_money;
        TextView tv_time;

        public MyViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_recharge);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_time = (TextView) view.findViewById(R.id.tv_create_time);
        }
    }
}
