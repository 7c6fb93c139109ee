/*
 * Binds experience-fund project entries to ListView rows using the same rules as the pledge
 * project list. A project is styled as open (green, "抢购中") while need_money is positive, and as
 * closed (grey, "已抢光") otherwise. A single-character type badge, the rate, the term in days or
 * months, the remaining amount and a progress ring are filled in for each row. The ring compares
 * the parsed borrow_money with the amount already raised. Views are recycled through a
 * MyViewHolder held in each row's tag.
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

public class TiyanLicaiLVAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read directly by every adapter method; the owner must refresh the list after changing it.
     */
    private List<ProjectListBean.ListBean> been;

    public TiyanLicaiLVAdapter(Context context, List<ProjectListBean.ListBean> been) {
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
     * The row layout is inflated only when no recycled view is given; otherwise the holder is
     * taken from the view's tag. Each colour, background and text is therefore rewritten on every
     * call.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_tiyan_licai_lv, viewGroup, false);
            viewHolder = new MyViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) view.getTag();
        }

        // need_money at or below zero selects the closed style. For example, 0 remaining shows
        // "已抢光" in grey.
        if (been.get(i).getNeed_money() > 0) {
            viewHolder.tv_status.setTextColor(Color.parseColor("#212121"));
            viewHolder.tv_status.setText("抢购中");

            // The ring's status string follows the same split: "0" while open and "1" once closed.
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

        // Type 1 shows "信", types 2 and 4 show "抵", and every other type shows "企".
        if (been.get(i).getType() == 1) {
            viewHolder.tv_sign.setText("信");
        } else if (been.get(i).getType() == 2 || been.get(i).getType() == 4) {
            viewHolder.tv_sign.setText("抵");
        } else {
            viewHolder.tv_sign.setText("企");
        }
        viewHolder.tv_type.setText(been.get(i).getBorrow_name());
        viewHolder.tv_rate.setText(been.get(i).getBorrow_interest_rate() + "%");
        // The numeric string is parsed twice. Below 30 it shows as days ("15" gives "15天"). From
        // 30 upward it is divided by 30 as an integer, so "60" gives "2个月" and "59" gives "1个月".
        if (Integer.valueOf(been.get(i).getBorrow_duration()) < 30) {
            viewHolder.tv_day.setText(been.get(i).getBorrow_duration() + "天");
        } else {
            viewHolder.tv_day.setText(Integer.valueOf(been.get(i).getBorrow_duration()) / 30 + "个月");
        }
        // The remaining amount is shown without a unit or formatting.
        viewHolder.tv_money.setText("" + been.get(i).getNeed_money());
        // The ring's maximum is the rounded float value of borrow_money. A non-numeric string
        // throws NumberFormatException here.
        viewHolder.progressView.setMaxProgress(Math.round(Float.valueOf(been.get(i).getBorrow_money())));
        // Raised amount = borrow_money - need_money, rounded. For example, "5000" and 1200 give a
        // progress of 3800 against a maximum of 5000.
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

        public MyViewHolder(View view) {
            tv_rate = (TextView) view.findViewById(R.id.tv_rate);
            tv_day = (TextView) view.findViewById(R.id.tv_day);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_sign = (TextView) view.findViewById(R.id.tv_sign);
            tv_daoqi = (TextView) view.findViewById(R.id.tv_daoqi);
            // The same tv_pledge_type id as in the pledge row layout provides the project name
            // view.
            tv_type = (TextView) view.findViewById(R.id.tv_pledge_type);
            tv = (TextView) view.findViewById(R.id.tv);
            tv1 = (TextView) view.findViewById(R.id.tv1);
            progressView = (RoundProgressView) view.findViewById(R.id.progress);

        }
    }
}
