/*
 * Binds a list of withdrawal records to list rows for a standard Android list view. getView reuses
 * recycled rows through a view holder kept in each row's tag, and fills each row with a fixed
 * title, the record's time, its amount with a yuan suffix and its status text. The list passed to
 * the constructor is kept as given, so it must not be null and its size decides the row count.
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
import lc.com.sdinvest.bean.mine.WithdrawRecordBean;

//提现记录的适配器
public class WithDrawRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so changes to this list show up on the next redraw once the adapter is
     * notified.
     */
    private List<WithdrawRecordBean.TieBean> been;


    public WithDrawRecordAdapter(Context context, List<WithdrawRecordBean.TieBean> been) {
        this.context = context;
        this.been = been;
    }

    @Override
    public int getCount() {
        return been.size();
    }

    @Override
    public Object getItem(int position) {
        return been.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable if records are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WithDrawViewHolder holder = null;

        // A new row is inflated and its holder attached only when there is no recycled view;
        // otherwise the holder saved in the tag is reused and no view lookups are repeated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_recharge_details_list_item, parent, false);
            holder = new WithDrawViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WithDrawViewHolder) convertView.getTag();
        }
        // The title is the same constant on every row, so only the other three fields vary per
        // record.
        holder.title.setText("提现");
        holder.date.setText(been.get(position).getAdd_time());
        // The amount is shown as the record's value with "元" appended, e.g. 100.00 becomes
        // "100.00元".
        holder.money.setText(been.get(position).getWithdraw_money()+"元");
        holder.state.setText(been.get(position).getWithdraw_status());

        return convertView;
    }

    class WithDrawViewHolder {

        TextView title; //标题
        TextView money;
        TextView date; //日期
        TextView state;//状态

        public WithDrawViewHolder(View itemView) {
            title = (TextView) itemView.findViewById(R.id.tv_recharge);
            money = (TextView) itemView.findViewById(R.id.tv_money);
            date = (TextView) itemView.findViewById(R.id.tv_create_time);
            // The status text goes into the view with id tv_profitName, because this row layout is
            // shared with the recharge detail list.
            state = (TextView) itemView.findViewById(R.id.tv_profitName);
        }
    }

}
