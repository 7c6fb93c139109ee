/*
 * Binds the invited-friends list to rows that show each friend's user name and the time they were
 * added. The list is held by reference, so the caller updates it and then calls
 * notifyDataSetChanged. Rows are recycled through a MyViewHolder kept in each view's tag.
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
import lc.com.sdinvest.bean.server.InvistionListBean;

//邀请好友列表的适配器：好友、时间
public class InvistPersonAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's list, not a copy.
     */
    private List<InvistionListBean.ListBean> been;

    public InvistPersonAdapter(Context context, List<InvistionListBean.ListBean> been) {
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHolder viewHolder;
        // A null view means a new row is needed, so it is inflated and tagged with its holder; a
        // recycled row returns its holder through getTag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_invist_person, viewGroup, false);
            viewHolder = new MyViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) view.getTag();
        }
        // Both fields are written on every bind, so a recycled row never keeps the text of its
        // earlier position.
        viewHolder.tv_name.setText(been.get(i).getUser_name());
        viewHolder.tv_time.setText(been.get(i).getAdd_time());
        return view;
    }

    /**
     * Holds the two TextViews so they are looked up only once for each inflated row.
     */
    class MyViewHolder {
        TextView tv_name;
        TextView tv_time;

        public MyViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
