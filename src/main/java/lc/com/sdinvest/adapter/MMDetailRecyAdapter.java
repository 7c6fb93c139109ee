/*
 * Shows a list of image paths as a RecyclerView of pictures, loading each through Glide after
 * prefixing it with Contants.URL_IMG_BASE. The sign string fixed at construction picks the
 * rendering: "1" and "4" load the picture pixelated, "2" loads it unchanged. Tapping a row passes
 * its position to the ItemClick callback given to the constructor.
 */
package lc.com.sdinvest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation;

import lc.com.sdinvest.R;
import lc.com.sdinvest.util.Contants;

public class MMDetailRecyAdapter extends RecyclerView.Adapter<MMDetailRecyAdapter.ViewHolder> {
    private List<String> been;
    private ItemClick itemClick;
    private Context context;
    /**
     * Chosen once per adapter; it must be non-null because onBindViewHolder calls equals on it for
     * every row.
     */
    private String sign;

    public MMDetailRecyAdapter(Context context, List<String> been, ItemClick itemClick, String sign) {
        this.been = been;
        this.itemClick = itemClick;
        this.context = context;
        this.sign = sign;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_touzi_detail_recy, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Any sign other than "1", "2" or "4" starts no load, so a recycled holder keeps whatever
        // image it last showed.
        if (sign.equals("1")) {
            Glide.with(context).load(Contants.URL_IMG_BASE + been.get(position)).placeholder(R.mipmap.logo_icon).bitmapTransform(new PixelationFilterTransformation(context)).into(holder.iv);
        } else if (sign.equals("2")) {
            Glide.with(context).load(Contants.URL_IMG_BASE + been.get(position)).placeholder(R.mipmap.logo_icon).into(holder.iv);
        } else if (sign.equals("4")) {
            Glide.with(context).load(Contants.URL_IMG_BASE + been.get(position)).placeholder(R.mipmap.logo_icon).bitmapTransform(new PixelationFilterTransformation(context)).into(holder.iv);
        }

        // A new listener is set on every bind, so a recycled item view reports the position it was
        // last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured here is the one at bind time; it is not re-read when the
                // click happens.
                itemClick.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return been.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    public interface ItemClick {
        void itemClick(int position);
    }
}
