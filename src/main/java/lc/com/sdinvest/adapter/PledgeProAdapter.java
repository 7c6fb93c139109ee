/*
 * Binds loan project entries to a ListView row that has a status label, a type badge, rate, term,
 * remaining amount and a round progress ring. A row is styled as open (green and dark text, "抢购中")
 * while need_money is above zero, and as closed (grey, "已抢光") otherwise. The ring's maximum is the
 * parsed borrow_money, and its progress is the amount already raised. Rows reuse inflated views
 * through a MyViewHolder stored in each view's tag.
 */
package lc.com.sdinvest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lc.com.sdinvest.R;
import lc.com.sdinvest.bean.managerMoney.ProjectListBean;
import lc.com.sdinvest.view.RoundProgressView;

public class PledgeProAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectListBean.ListBean> been;

    public PledgeProAdapter(Context context, List<ProjectListBean.ListBean> been) {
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

    /**
     * convertView is inflated only when it is null; otherwise the holder saved in its tag is
     * reused. For that reason every visual property is set in both branches below.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_pledge_por_listview, viewGroup, false);
            viewHolder = new MyViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) view.getTag();
        }
        // A remaining amount of zero or less marks the project as closed, for example need_money 0
        // gives "已抢光".
        if (been.get(i).getNeed_money() > 0) {
            viewHolder.tv_status.setTextColor(Color.parseColor("#212121"));
            viewHolder.tv_status.setText("抢购中");

            // The ring receives the same open or closed state as a string: "0" for open, "1" for
            // closed.
            viewHolder.progressView.setStatus("0");

            viewHolder.tv_sign.setBackgroundResource(R.drawable.bg_tv_green);//背景颜色
            viewHolder.tv_rate.setTextColor(Color.parseColor("#1dae4e"));
            viewHolder.tv_daoqi.setBackgroundResource(R.drawable.bg_tv_green_big_circle);
            viewHolder.tv_day.setTextColor(Color.parseColor("#1dae4e"));
            viewHolder.tv_money.setTextColor(Color.parseColor("#1dae4e"));
            viewHolder.tv_money.setTextColor(Color.parseColor("#1dae4e"));
            viewHolder.tv_type.setTextColor(Color.parseColor("#212121"));
            viewHolder.tv.setTextColor(Color.parseColor("#212121"));
            viewHolder.tv1.setTextColor(Color.parseColor("#212121"));
        } else {
            viewHolder.tv_status.setTextColor(Color.parseColor("#b2b2b2"));
            viewHolder.tv_status.setText("已抢光");

            viewHolder.progressView.setStatus("1");

            viewHolder.tv_sign.setBackgroundResource(R.drawable.bg_tv_grey);//背景颜色
            viewHolder.tv_rate.setTextColor(Color.parseColor("#b2b2b2"));
            viewHolder.tv_daoqi.setBackgroundResource(R.drawable.bg_tv_grey_big_circle);
            viewHolder.tv_day.setTextColor(Color.parseColor("#b2b2b2"));
            viewHolder.tv_money.setTextColor(Color.parseColor("#b2b2b2"));
            viewHolder.tv_type.setTextColor(Color.parseColor("#b2b2b2"));
            viewHolder.tv.setTextColor(Color.parseColor("#b2b2b2"));
            viewHolder.tv1.setTextColor(Color.parseColor("#b2b2b2"));
        }

        // Type 1 shows "信". Types 2 and 4 show "抵". Every other value, including 3, shows "企".
        if (been.get(i).getType() == 1) {
            viewHolder.tv_sign.setText("信");
        } else if (been.get(i).getType() == 2 || been.get(i).getType() == 4) {
            viewHolder.tv_sign.setText("抵");
        } else {
            viewHolder.tv_sign.setText("企");
        }
        viewHolder.tv_type.setText(been.get(i).getBorrow_name());
        viewHolder.tv_rate.setText(been.get(i).getBorrow_interest_rate() + "%");
        // borrow_duration is a numeric string; a non-numeric value throws NumberFormatException.
        // Terms under 30 show as days, for example "20" gives "20天". Longer terms use integer
        // division, so "45" gives "1个月" and "90" gives "3个月".
        if (Integer.valueOf(been.get(i).getBorrow_duration()) < 30) {
            viewHolder.tv_day.setText(been.get(i).getBorrow_duration() + "天");
        } else {
            viewHolder.tv_day.setText(Integer.valueOf(been.get(i).getBorrow_duration()) / 30 + "个月");
        }
        viewHolder.tv_money.setText("" + been.get(i).getNeed_money());
        // borrow_money is parsed as a float and rounded to give the ring's maximum, so "10000.50"
        // becomes 10001.
        viewHolder.progressView.setMaxProgress(Math.round(Float.valueOf(been.get(i).getBorrow_money())));
        // Progress is the amount already raised. For example, borrow_money "10000" with need_money
        // 2500 gives round(7500) = 7500 out of 10000.
        viewHolder.progressView.setProgress(Math.round(Float.valueOf(been.get(i).getBorrow_money()) - been.get(i).getNeed_money()));
        return view;
    }

    class MyViewHolder {
        TextView tv_rate;
        TextView tv_day;
        TextView tv_money;
        TextView tv_status;
        TextView tv_sign;
        TextView tv_daoqi;
        TextView tv_type;
        TextView tv;
        TextView tv1;
        RoundProgressView progressView;
        /**
         * No lookup is made for this field in the constructor.
         */
        TextView tv_plegge_type;

        public MyViewHolder(View view) {
            tv_rate = (TextView) view.findViewById(R.id.tv_rate);
            tv_day = (TextView) view.findViewById(R.id.tv_day);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_sign = (TextView) view.findViewById(R.id.tv_sign);
            tv_daoqi = (TextView) view.findViewById(R.id.tv_daoqi);
            tv_type = (TextView) view.findViewById(R.id.tv_pledge_type);
            tv = (TextView) view.findViewById(R.id.tv);
            tv1 = (TextView) view.findViewById(R.id.tv1);
            progressView = (RoundProgressView) view.findViewById(R.id.progress);

        }
    }

}
