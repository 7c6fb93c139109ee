/*
 * Backs a RecyclerView of card entries, each showing an image, a name and an optional status
 * badge. The list starts unset and is supplied through setBeen; add and remove then change it in
 * place and call notifyDataSetChanged, so every visible row is rebound. Row taps are forwarded by
 * position to the ItemClick listener registered with setItemClick.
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
import lc.com.sdinvest.bean.mine.CardManagerInfoBean;
import lc.com.sdinvest.util.Contants;

public class CardManagerRecyAdapter extends RecyclerView.Adapter<CardManagerRecyAdapter.ViewHolder> {

    private Context context;
    private List<CardManagerInfoBean.XturlBean> been;
    private ItemClick itemClick;

    public CardManagerRecyAdapter(Context context) {
        this.context = context;
    }

    /**
     * This only stores the reference, without notifying. Call it before the RecyclerView first
     * asks for a count, or follow it with notifyDataSetChanged, because getItemCount, add and
     * remove all throw NullPointerException while the list is unset.
     */
    public void setBeen(List<CardManagerInfoBean.XturlBean> been) {
        this.been = been;
    }

    /**
     * pos must be within the list, or List.remove throws IndexOutOfBoundsException. The full
     * refresh then rebinds rows so their captured click positions match the shifted list.
     */
    public void remove(int pos) {
        been.remove(pos);
        notifyDataSetChanged();
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public void add(List<CardManagerInfoBean.XturlBean> newBeen) {
        been.addAll(newBeen);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_card_manager_recy, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listener captures the position at bind time and calls itemClick without a null
        // check, so a listener must be set before the first tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.itemClick(position);
            }
        });
        if (been.get(position).getType().equals("0")) {
            Glide.with(context).load(been.get(position).getData_url()).placeholder(R.mipmap.logo_icon).into(holder.iv);
            holder.textView.setText(been.get(position).getData_name());
        } else if (been.get(position).getType().equals("1")) {
            // Type "1" entries hold a relative path joined to Contants.URL_IMG_BASE, while type
            // "0" loads getData_url as it is. Any other type sets neither image nor name.
            Glide.with(context).load(Contants.URL_IMG_BASE + been.get(position).getData_url()).placeholder(R.mipmap.logo_icon).into(holder.iv);
            holder.textView.setText(been.get(position).getData_name());
        }
        //1-审标通过 2-审标失败
        if (been.get(position).getStatus().equals("1")) {
            holder.iv_zhan.setVisibility(View.VISIBLE);
            holder.iv_zhan.setBackgroundResource(R.mipmap.img_status_sucess);
        } else if(been.get(position).getStatus().equals("2")) {
            holder.iv_zhan.setVisibility(View.VISIBLE);
            holder.iv_zhan.setBackgroundResource(R.mipmap.img_status_fail);
        }else{
            // GONE rather than INVISIBLE, so rows without a status leave no empty space for the
            // badge.
            holder.iv_zhan.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return been.size();
    }

    public interface ItemClick {
        void itemClick(int position);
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

}
