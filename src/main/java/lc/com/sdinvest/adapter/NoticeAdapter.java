/*
 * Binds the announcement list to rows that show a title, a date and a "详情" link. Rows are recycled
 * through a MyViewHolder kept in each view's tag. On each bind the row's text is filled in and the
 * detail link gets a new listener for that position. That listener starts NoticeDetailActivity
 * with the announcement id as the "id" extra.
 */
package lc.com.sdinvest.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.myAllActivity.notice.NoticeDetailActivity;
import lc.com.sdinvest.bean.mine.AnnouncementListBean;
import lc.com.sdinvest.util.StringUtil;

//最新公告的适配器：标题、时间；行点击由 NoticeActivity 处理，"详情" 打开 NoticeDetailActivity
public class NoticeAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's list, not a copy, so updates show after notifyDataSetChanged.
     */
    private List<AnnouncementListBean.ListBean> been;

    public NoticeAdapter(Context context, List<AnnouncementListBean.ListBean> been) {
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
     * i is final so that the click listener created below can capture it.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MyViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_notice, viewGroup, false);
            viewHolder = new MyViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) view.getTag();
        }
        viewHolder.tv_title.setText(been.get(i).getTitle());
        // art_time goes through StringUtil.timeStamp2time with the "yyyy-MM-dd" pattern, so only
        // the date part is shown.
        viewHolder.tv_time.setText(StringUtil.timeStamp2time(been.get(i).getArt_time(), "yyyy-MM-dd"));
        // The listener is replaced on every bind because recycled rows move to new positions;
        // keeping the old one would open the previous announcement.
        viewHolder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the list at click time, so the id comes from whatever item sits at index i
                // then.
                context.startActivity(new Intent(context, NoticeDetailActivity.class).putExtra("id", been.get(i).getId()));
            }
        });
        return view;
    }

    class MyViewHolder {
        TextView tv_title;
        TextView tv_time;
        TextView tv_detail;

        public MyViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        }
    }
}
