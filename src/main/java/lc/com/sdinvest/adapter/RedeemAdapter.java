/*
 * Lists redeemable experience-fund coupons and drives each row's redeem button from two inputs:
 * the user's points (jifen) and the coupon's status. The button is enabled ("立即兑换", red) only when
 * the points cover the coupon's integral and status is "0". Otherwise it shows "积分不足" or "已经兑换" in
 * grey and cannot be clicked. setJifen must be called before the list first renders. Button taps
 * report the row index to the ItemClick callback.
 */
package lc.com.sdinvest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lc.com.sdinvest.R;
import lc.com.sdinvest.bean.server.DuihuanQuanBean;
import lc.com.sdinvest.util.StringUtil;

public class RedeemAdapter extends BaseAdapter {
    private Context context;
    private List<DuihuanQuanBean.ListBean> been;
    ItemClick itemClick;
    /**
     * The user's point balance as a numeric string. getView parses it for every row, so null or
     * non-numeric text throws NumberFormatException.
     */
    private String jifen;

    public RedeemAdapter(Context context, List<DuihuanQuanBean.ListBean> been, ItemClick itemClick) {
        this.context = context;
        this.been = been;
        this.itemClick = itemClick;
    }

    /**
     * The new balance takes effect only when rows are bound again, so the caller must refresh the
     * list after changing it.
     */
    public void setJifen(String jifen) {
        this.jifen = jifen;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MyViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_tiyan_quan, viewGroup, false);
            viewHolder = new MyViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) view.getTag();
        }
        //立即兑换的btn点击
        viewHolder.tv_duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClick.itemClick(i);
            }
        });
        viewHolder.tv_money.setText("¥" + been.get(i).getMoney());
        viewHolder.tv_tiyan_jin.setText(been.get(i).getMoney() + "元体验金");
        viewHolder.tv_jifen.setText(been.get(i).getIntegral() + "积分");
        // overtime goes through StringUtil.timeStamp2time and is shown with the pattern
        // yyyy.MM.dd.
        viewHolder.tv_youxiao.setText("有效期到" + StringUtil.timeStamp2time(been.get(i).getOvertime(), "yyyy.MM.dd"));
        // Both sides are parsed as integers. For example, jifen "100" against integral "150" takes
        // this branch. There, status "0" shows "积分不足" and any other status shows "已经兑换".
        if (Integer.valueOf(jifen) < (Integer.valueOf(been.get(i).getIntegral()))) {
            if (been.get(i).getStatus().equals("0")) {
                viewHolder.tv_duihuan.setText("积分不足");
                viewHolder.tv_duihuan.setTextColor(Color.GRAY);
                viewHolder.tv_duihuan.setBackgroundResource(R.drawable.bg_tv_stroke_grey);
                viewHolder.tv_duihuan.setClickable(false);
            } else {
                viewHolder.tv_duihuan.setText("已经兑换");
                viewHolder.tv_duihuan.setTextColor(Color.GRAY);
                viewHolder.tv_duihuan.setBackgroundResource(R.drawable.bg_tv_stroke_grey);
                viewHolder.tv_duihuan.setClickable(false);

            }
        } else {
            // With enough points, status "0" enables the button. Any other status shows the same
            // disabled "已经兑换" state as in the branch above.
            if (been.get(i).getStatus().equals("0")) {
                viewHolder.tv_duihuan.setText("立即兑换");
                viewHolder.tv_duihuan.setTextColor(Color.RED);
                viewHolder.tv_duihuan.setBackgroundResource(R.drawable.bg_tv_red_stroke);
                viewHolder.tv_duihuan.setClickable(true);
            } else {
                viewHolder.tv_duihuan.setText("已经兑换");
                viewHolder.tv_duihuan.setTextColor(Color.GRAY);
                viewHolder.tv_duihuan.setBackgroundResource(R.drawable.bg_tv_stroke_grey);
                viewHolder.tv_duihuan.setClickable(false);
            }
        }

        return view;
    }

    class MyViewHolder {
        TextView tv_tiyan_jin;
        TextView tv_youxiao;
        TextView tv_jifen;
        TextView tv_duihuan;
        TextView tv_money;
        ImageView iv;

        public MyViewHolder(View view) {
            tv_tiyan_jin = (TextView) view.findViewById(R.id.tv_tiyan_jin);
            tv_youxiao = (TextView) view.findViewById(R.id.tv_youxiao);
            tv_jifen = (TextView) view.findViewById(R.id.tv_jifen);
            tv_duihuan = (TextView) view.findViewById(R.id.tv_duihuan);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            // The image view is looked up but nothing in getView sets it.
            iv = (ImageView) view.findViewById(R.id.iv);

        }
    }

    public interface ItemClick {
        void itemClick(int position);
    }
}
