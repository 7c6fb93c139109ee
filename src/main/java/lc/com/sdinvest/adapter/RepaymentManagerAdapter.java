/*
 * Binds completed loans to rows that show the loan name, amount, duration and due date. The list
 * is held by reference. getView reuses recycled rows through a MyViewHolder stored in the view tag
 * and fills all four fields on each bind, so recycled rows never show stale values. Amounts and
 * durations are shown as received with unit suffixes, and the deadline is formatted as a date.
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
import lc.com.sdinvest.bean.mine.RepaymentManagerBean;
import lc.com.sdinvest.util.StringUtil;

//借款管理中已完成借款的适配器：名称、金额、期限、到期日
public class RepaymentManagerAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's list, not a copy.
     */
    private List<RepaymentManagerBean.DoneBean> been;

    public RepaymentManagerAdapter(Context context, List<RepaymentManagerBean.DoneBean> been) {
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_repayment_manager, viewGroup, false);
            viewHolder = new MyViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) view.getTag();
        }
        viewHolder.tv_name.setText(been.get(i).getBorrow_name());
        // Shown as received with "元" appended, so "20000" displays as "20000元".
        viewHolder.tv_money.setText(been.get(i).getBorrow_money() + "元");
        // Shown as received with "天" appended, so "30" displays as "30天".
        viewHolder.tv_day.setText(been.get(i).getBorrow_duration() + "天");
        // deadline 是时间戳（秒）
        viewHolder.tv_time.setText(StringUtil.timeStamp2time(been.get(i).getDeadline(), "yyyy-MM-dd"));
        return view;
    }

    /**
     * Caches the four TextViews so each inflated row is searched only once.
     */
    class MyViewHolder {
        TextView tv_name;
        TextView tv_money;
        TextView tv_day;
        TextView tv_time;

        public MyViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_day = (TextView) view.findViewById(R.id.tv_day);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
