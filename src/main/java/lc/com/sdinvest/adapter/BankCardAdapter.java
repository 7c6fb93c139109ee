/*
 * Feeds a ListView with one row per bank card from a caller-supplied list, showing the card's bank
 * name and number over a background image chosen by that name. getView inflates the row layout
 * only when no recycled view is given, caches the looked-up child views in a holder stored as the
 * view's tag, and then binds the item at that position. The list is held by reference, so it must
 * be non-null, and any change to it reaches the screen only after the host calls
 * notifyDataSetChanged.
 */
package lc.com.sdinvest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import lc.com.sdinvest.R;
import lc.com.sdinvest.bean.mine.BankListBean;

public class BankCardAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the same list object the caller passed in. getCount, getItem and getView all index
     * it directly, so it must not be null.
     */
    private List<BankListBean.ListBean> been;

    public BankCardAdapter(Context context, List<BankListBean.ListBean> been) {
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
        // The position doubles as the id, so ids are not tied to particular cards and shift when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        // ListView passes a previously returned row here when it can. Only a null convertView
        // costs an inflate and three view lookups; otherwise the holder comes back from the tag.
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the root's layout attributes resolve
            // against the list, while ListView still does the attaching itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_bank_card, parent, false);
            viewHolder = new MyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        // Name and number are shown exactly as the bean returns them, with no masking or
        // formatting.
        viewHolder.cardName.setText(been.get(position).getBank_name());
        viewHolder.cardNum.setText(been.get(position).getBank_card());
        // Java's string switch matches with equals, so the name must equal a case label exactly. A
        // name with extra spaces or another spelling falls to the default background, and a null
        // name throws NullPointerException before any case is tried.
        switch (been.get(position).getBank_name()){
            case "建设银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_jianshe);
                break;
            case "北京农商行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_beijing_nongcun);
                break;
            case "北京银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_beijing);
                break;
            case "渤海银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_bohai);
                break;
            case "广东发展银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_guangfa);
                break;
            case "杭州银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_hangzhou);
                break;
            case "华夏银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_huaxia);
                break;
            case "交通银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_jiaotong);
                break;
            case "南京银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_nanjing);
                break;
            case "平安银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_pingan);
                break;
            case "浦东发展银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_pufa);
                break;
            case "上海农村商业银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_shanghai_nongcun);
                break;
            case "上海银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_shanghai);
                break;
            case "兴业银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_xingye);
                break;
            case "中国邮储银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_youzheng);
                break;
            case "招商银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_zhaoshang);
                break;
            case "浙江民泰商业银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_mintai);
                break;
            case "浙江泰隆商业银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_tailong);
                break;
            case "浙商银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_zheshang);
                break;
            case "工商银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_gongshang);
                break;
            case "光大银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_guangda);
                break;
            case "民生银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_minsheng);
                break;
            case "农业银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_nongye);
                break;
            case "中国银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_zhongguo);
                break;
            case "中信银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_zhongxin);
                break;
            case "重庆三峡银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_chongqing_sanxia);
                break;
            case "长沙银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_changsha);
                break;
            case "浙江稠州商业银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_chouzhou);
                break;
            case "广州市农信社":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_guang_nong);
                break;
            case "广州市商业银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_guang_shang);
                break;
            case "汉口银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_hankou);
                break;
            case "徽商银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_huishang);
                break;
            case "宁波银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_ningbo);
                break;
            case "深圳农村商业银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_shen_nong);
                break;
            case "晋城市商业银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_jincheng);
                break;
            case "温州市商业银行":
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_wen_sahng);
                break;
            // Every path through the switch sets a background, so a recycled row never keeps the
            // image of the card it showed before.
            default:
                viewHolder.rl_bank.setBackgroundResource(R.mipmap.bank_null);
                break;
        }
        return convertView;
    }

    /**
     * This is a static nested class, so holders keep no reference to the adapter; one is created
     * per inflated row and reused with it.
     */
    static class MyViewHolder {
        TextView cardName;
        TextView cardNum;
        TextView cardType;
        RelativeLayout rl_bank;
        ImageView card_pic;

        /**
         * Looks up the three views that getView writes to. The row layout must contain these ids,
         * or setText and setBackgroundResource hit a null reference.
         */
        public MyViewHolder(View view) {
            cardName = (TextView) view.findViewById(R.id.tv_bank_name);
            cardNum = (TextView) view.findViewById(R.id.tv_bank_num);
            rl_bank = (RelativeLayout) view.findViewById(R.id.rl_bank);
        }
    }
}
