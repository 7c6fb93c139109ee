/*
 * Drives an ExpandableListView of investment products grouped under fixed titles. Each group
 * header shows an expand or collapse hint, and each product row shows rate, term, remaining amount
 * and a round funding-progress view. The host tells the adapter which group is open through setPos
 * and setFlag. Neither call refreshes the list, so the host must trigger a redraw afterwards for
 * the header hint to change. Child rows are styled green while a product still needs money and
 * grey once it is fully funded.
 */
package lc.com.sdinvest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lc.com.sdinvest.R;
import lc.com.sdinvest.bean.managerMoney.ProBean;
import lc.com.sdinvest.view.RoundProgressView;

/**
 * Expandable list of products. Group titles come from groups, and the products of group i come
 * from been.get(i). A group past the end of been (nothing loaded yet) has no products.
 */
public class LicaiExpLVAdapter extends BaseExpandableListAdapter {

    /**
     * The outer index is the group position; each inner list holds that group's products in
     * display order.
     */
    private List<List<ProBean.ListBean>> been;
    private Context context;
    private ExpandableListView mListView;
    private String[] groups;
    /**
     * Only the group at pos can show the collapse hint. With the default 0, group 0 is the one
     * tested until setPos is called.
     */
    private int pos;
    /**
     * true means the group at pos is shown as open; the default false gives every header the
     * expand hint.
     */
    private boolean flag;

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public LicaiExpLVAdapter(List<List<ProBean.ListBean>> been, String[] groups, Context context) {
        this.been = been;
        this.groups = groups;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        // The group count follows the title array, not been, so headers appear even before their
        // products are loaded.
        return groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition < been.size() ? been.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the boxed group index, not the title string.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this has no bounds guard, so it is valid only for a group that
        // has a list in been.
        return been.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups. BaseExpandableListAdapter's combined id mixes in the
        // group id, which keeps them distinct, as hasStableIds promises.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_licai_exp_lv_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            groupViewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            groupViewHolder.iv_loc = (ImageView) convertView.findViewById(R.id.iv_loc);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        groupViewHolder.tv_day.setText(groups[groupPosition]);

        // Example: with pos 2 and flag true, header 2 shows the collapse text with the upward
        // arrow, and every other header shows the expand text with the downward arrow. With flag
        // false, all headers look the same.
        if (pos == groupPosition) {
            if (flag) {
                groupViewHolder.tv_status.setText("收回列表");
                groupViewHolder.iv_loc.setBackgroundResource(R.mipmap.img_licai_list_top);
            }else {
                groupViewHolder.tv_status.setText("点击下滑");
                groupViewHolder.iv_loc.setBackgroundResource(R.mipmap.img_licai_list_down);
            }
        } else {
            groupViewHolder.tv_status.setText("点击下滑");
            groupViewHolder.iv_loc.setBackgroundResource(R.mipmap.img_licai_list_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_licai_exp_lv_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tv_rate = (TextView) convertView.findViewById(R.id.tv_rate);
            childViewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            childViewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            childViewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            childViewHolder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
            childViewHolder.tv_daoqi = (TextView) convertView.findViewById(R.id.tv_daoqi);
            childViewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_pledge_type);
            childViewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
            childViewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            childViewHolder.progressView = (RoundProgressView) convertView.findViewById(R.id.progress);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // A product whose getNeed_money is above zero is still open and gets the green style with
        // progress status "0"; zero or less marks it sold out, with grey and status "1". Both
        // branches set the same views, so a recycled row never keeps the other state's colours.
        if (been.get(groupPosition).get(childPosition).getNeed_money() > 0) {
            childViewHolder.tv_status.setTextColor(Color.parseColor("#212121"));
            childViewHolder.tv_status.setText("抢购中");
            childViewHolder.progressView.setStatus("0");
            childViewHolder.tv_sign.setBackgroundResource(R.drawable.bg_tv_green);
            childViewHolder.tv_rate.setTextColor(Color.parseColor("#1dae4e"));
            childViewHolder.tv_daoqi.setBackgroundResource(R.drawable.bg_tv_green_big_circle);
            childViewHolder.tv_day.setTextColor(Color.parseColor("#1dae4e"));
            childViewHolder.tv_money.setTextColor(Color.parseColor("#1dae4e"));
            childViewHolder.tv_money.setTextColor(Color.parseColor("#1dae4e"));

            childViewHolder.tv_type.setTextColor(Color.parseColor("#212121"));
            childViewHolder.tv.setTextColor(Color.parseColor("#212121"));
            childViewHolder.tv1.setTextColor(Color.parseColor("#212121"));
        } else {
            childViewHolder.tv_status.setTextColor(Color.parseColor("#b2b2b2"));
            childViewHolder.tv_status.setText("已抢光");
            childViewHolder.progressView.setStatus("1");
            childViewHolder.tv_sign.setBackgroundResource(R.drawable.bg_tv_grey);
            childViewHolder.tv_rate.setTextColor(Color.parseColor("#b2b2b2"));
            childViewHolder.tv_daoqi.setBackgroundResource(R.drawable.bg_tv_grey_big_circle);
            childViewHolder.tv_day.setTextColor(Color.parseColor("#b2b2b2"));
            childViewHolder.tv_money.setTextColor(Color.parseColor("#b2b2b2"));

            childViewHolder.tv_type.setTextColor(Color.parseColor("#b2b2b2"));
            childViewHolder.tv.setTextColor(Color.parseColor("#b2b2b2"));
            childViewHolder.tv1.setTextColor(Color.parseColor("#b2b2b2"));
        }
        //信(1), 抵(2、4), 企(其他)
        if (been.get(groupPosition).get(childPosition).getType() == 1) {
            childViewHolder.tv_sign.setText("信");
        } else if (been.get(groupPosition).get(childPosition).getType() == 2 || been.get(groupPosition).get(childPosition).getType() == 4) {
            childViewHolder.tv_sign.setText("抵");
        } else {
            childViewHolder.tv_sign.setText("企");
        }

        childViewHolder.tv_type.setText(been.get(groupPosition).get(childPosition).getBorrow_name());
        childViewHolder.tv_rate.setText(been.get(groupPosition).get(childPosition).getBorrow_interest_rate() + "%");
        // Terms under 30 days show in days; 30 or more show whole months by integer division, e.g.
        // 45 gives "1个月" and 90 gives "3个月". A non-integer duration string makes Integer.valueOf
        // throw NumberFormatException.
        if (Integer.valueOf(been.get(groupPosition).get(childPosition).getBorrow_duration()) < 30) {
            childViewHolder.tv_day.setText(been.get(groupPosition).get(childPosition).getBorrow_duration() + "天");
        } else {
            childViewHolder.tv_day.setText(Integer.valueOf(been.get(groupPosition).get(childPosition).getBorrow_duration()) / 30 + "个月");
        }
        // Concatenating with an empty string turns the numeric remaining amount into text for
        // setText.
        childViewHolder.tv_money.setText(been.get(groupPosition).get(childPosition).getNeed_money() + "");
        // The maximum is the full loan amount and the progress is the amount already raised, both
        // rounded to whole units. For example, a 10000 loan needing 2500 more gives max 10000 and
        // progress 7500. getBorrow_money must parse as a float, or Float.valueOf throws.
        childViewHolder.progressView.setMaxProgress(Math.round(Float.valueOf(been.get(groupPosition).get(childPosition).getBorrow_money())));
        childViewHolder.progressView.setProgress(Math.round(Float.valueOf(been.get(groupPosition).get(childPosition).getBorrow_money()) - been.get(groupPosition).get(childPosition).getNeed_money()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holders are created once per inflated view and stored as its tag, so lookups by id run only
     * on first inflation.
     */
    static class GroupViewHolder {
        TextView tv_day;
        TextView tv_status;
        ImageView iv_loc;
    }

    static class ChildViewHolder {
        TextView tv_rate;
        TextView tv_day;
        TextView tv_money;
        TextView tv_status;
        TextView tv_sign;
        TextView tv_daoqi;
        TextView tv_type;
        RoundProgressView progressView;
        TextView tv;
        TextView tv1;
    }

}
