/*
 * Lists pledge pictures in a RecyclerView, each with an optional status badge. For each DurlBean,
 * sign decides how pic_url is loaded: "0" passes it to Glide unchanged, and "1" prefixes it with
 * Contants.URL_IMG_BASE. status "1" or "2" shows a success or failure badge; any other value hides
 * the badge. remove and add change the list that was passed to the constructor in place and then
 * rebind every row.
 */
package lc.com.sdinvest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import lc.com.sdinvest.R;
import lc.com.sdinvest.bean.borrow.PledgePicBean;
import lc.com.sdinvest.util.Contants;

public class PledgePicRecyAdapter extends RecyclerView.Adapter<PledgePicRecyAdapter.ViewHolder> {
    /**
     * The caller's list object itself, so changes made by remove and add are also visible to the
     * caller.
     */
    private List<PledgePicBean.DurlBean> been;
    private Context context;

    public PledgePicRecyAdapter(Context context, List<PledgePicBean.DurlBean> been) {
        this.context = context;
        this.been = been;
    }


    /**
     * List.remove(int) throws IndexOutOfBoundsException when pos is outside 0..size-1.
     * notifyDataSetChanged rebinds every row rather than animating the single removal.
     */
    public void remove(int pos) {
        been.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * New entries are appended after the existing ones. Passing an empty list still triggers a
     * full rebind.
     */
    public void add(List<PledgePicBean.DurlBean> been1) {
        been.addAll(been1);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_card_manager_recy, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // sign and status must both be non-null, since equals is called on them directly. A sign
        // other than "0" or "1" starts no load for that row.
        if (been.get(position).getSign().equals("0")) {
            Glide.with(context).load(been.get(position).getPic_url()).placeholder(R.mipmap.logo_icon).into(holder.iv);
            holder.textView.setText("");
        } else if (been.get(position).getSign().equals("1")) {
            Glide.with(context).load(Contants.URL_IMG_BASE + been.get(position).getPic_url()).placeholder(R.mipmap.logo_icon).into(holder.iv);
            holder.textView.setText("");
        }
        // The else branch is required: without GONE, a recycled holder would keep the badge of the
        // row it showed before.
        if (been.get(position).getStatus().equals("1")) {
            holder.iv_zhan.setVisibility(View.VISIBLE);
            holder.iv_zhan.setBackgroundResource(R.mipmap.img_status_sucess);
        } else if (been.get(position).getStatus().equals("2")) {
            holder.iv_zhan.setVisibility(View.VISIBLE);
            holder.iv_zhan.setBackgroundResource(R.mipmap.img_status_fail);
        } else {
            holder.iv_zhan.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return been.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView iv_zhan;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            iv_zhan = (ImageView) itemView.findViewById(R.id.iv_zhan);
            textView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface ItemClick {
        void itemClick(int position);
    }
}
