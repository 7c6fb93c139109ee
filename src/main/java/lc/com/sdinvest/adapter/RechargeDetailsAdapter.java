/*
 * Fills a ListView with recharge records. Each row shows the fixed label "充值", the amount with a
 * "元" suffix, the add time and the record's status string. Rows are recycled through a private
 * ViewHolder kept in each view's tag.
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
import lc.com.sdinvest.bean.mine.RechargeRecordBean;

    // 自定义的适配器类
    public class RechargeDetailsAdapter extends BaseAdapter {

        private Context context;
        /**
         * Created once in the constructor from the given context and reused for every inflation.
         */
        private LayoutInflater layoutInflater;
        /**
         * Kept by reference; getCount and getView read it directly, so its size must not change
         * without a refresh of the list.
         */
        private List<RechargeRecordBean.TieBean> been;
        public RechargeDetailsAdapter(Context context, List<RechargeRecordBean.TieBean> been){
            this.context = context;
            this.been=been;
            layoutInflater = LayoutInflater.from(context);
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

            // When convertView is null, four TextViews are looked up once and stored in a new
            // ViewHolder. When a view is recycled, the holder is read back from its tag instead.
            View view = null;
            ViewHolder vh;

            if (convertView == null) {
                // The layout is inflated with a null parent, so any layout parameters on the
                // item's root are not resolved against the ListView.
                view = layoutInflater.inflate(R.layout.my_recharge_details_list_item, null);

                TextView recharge = (TextView) view.findViewById(R.id.tv_recharge);
                TextView money = (TextView) view.findViewById(R.id.tv_money);
                TextView create_time = (TextView) view.findViewById(R.id.tv_create_time);
                TextView profitName = (TextView) view.findViewById(R.id.tv_profitName);

                vh = new ViewHolder();
                vh.recharge = recharge;
                vh.money=money;
                vh.create_time=create_time;
                vh.profitName=profitName;

                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            // The label is the same for every row; only the three fields below change per record.
            vh.recharge.setText("充值");
            vh.money.setText(been.get(position).getMoney()+"元");
            vh.create_time.setText(been.get(position).getAdd_time());
            // The record's status text is shown in the tv_profitName view unchanged.
            vh.profitName.setText(been.get(position).getStatus());


            return view;
        }

        private class ViewHolder {
            public TextView recharge;
            public TextView money;
            public TextView create_time;    //时间

            public TextView profitName;


        }
    }
