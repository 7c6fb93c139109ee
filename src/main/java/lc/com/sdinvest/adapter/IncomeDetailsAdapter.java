/*
 * Renders a ListView of income records, one row per entry of the supplied list, showing date,
 * principal, interest, rate, term and a loan-kind title. The inflater is created once in the
 * constructor. getView inflates a row only when no recycled view is given, caching its six text
 * views in a ViewHolder kept as the view's tag.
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
import lc.com.sdinvest.bean.mine.IncomeBean;
import lc.com.sdinvest.util.StringUtil;

public class IncomeDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<IncomeBean.AmountlistBean> been;

    /**
     * Built from the constructor's context, so each new row avoids a LayoutInflater.from lookup.
     */
    private LayoutInflater layoutInflater;

    private class ViewHolder {
        public TextView title;
        public TextView money;
        public TextView time;
        public TextView shou;
        public TextView rate;
        public TextView duration;

    }

    public IncomeDetailsAdapter(Context context, List<IncomeBean.AmountlistBean> been) {
        this.context = context;
        this.been = been;
        this.layoutInflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        if (convertView == null) {
            // Inflating with a null root means layout_ attributes on the row's root element are
            // dropped, and ListView supplies default layout params.
            convertView = layoutInflater.inflate(R.layout.my_income_details_list_item, null);
            TextView title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView money = (TextView) convertView.findViewById(R.id.tv_money);

            TextView shou = (TextView) convertView.findViewById(R.id.tv_shou);

            TextView duration = (TextView) convertView.findViewById(R.id.tv_huan_duration);

            TextView rate = (TextView) convertView.findViewById(R.id.tv_rate);

            vh = new ViewHolder();
            vh.title = title;
            vh.time = time;
            vh.money = money;
            vh.shou = shou;
            vh.duration = duration;
            vh.rate = rate;

            // 将初始化好的ViewHolder对象与View（Item的布局）进行绑定，让convertView可以一直获得到这个ViewHolder对象，这样就达到了优化listView的显示效果问题
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // getAdd_time is passed to StringUtil.timeStamp2time with a year-month-day pattern, so
        // only the date part is shown.
        vh.time.setText(StringUtil.timeStamp2time(been.get(position).getAdd_time(), "yyyy-MM-dd"));

        // Principal and interest are shown as the bean returns them, with the yuan unit appended;
        // no rounding or grouping is applied.
        vh.money.setText(been.get(position).getInvestor_capital() + "元");
        vh.shou.setText(been.get(position).getInvestor_interest() + "元");

        vh.rate.setText(been.get(position).getInterest_rate() + "%");
// The duration must be a whole number of days; otherwise Integer.valueOf throws
// NumberFormatException. Over 29 shows whole months by integer division, e.g. 90 gives "3个月". 29
// or less shows days, e.g. "14天".
if (Integer.valueOf(been.get(position).getBorrow_duration())>29){
    vh.duration.setText(Integer.valueOf(been.get(position).getBorrow_duration())/30 + "个月");
}else {
    vh.duration.setText(been.get(position).getBorrow_duration() + "天");

}


        // Loan kind codes 0, 1 and 2 each pick a title. Any other code sets no title, and a null
        // code throws NullPointerException from equals.
        if (been.get(position).getBorrow_mortgage().equals("0")) {
            vh.title.setText("信用标");
        } else if (been.get(position).getBorrow_mortgage().equals("1")) {
            vh.title.setText("抵押标");
        } else if (been.get(position).getBorrow_mortgage().equals("2")) {
            vh.title.setText("企业贷");
        }


        return convertView;

    }

}
