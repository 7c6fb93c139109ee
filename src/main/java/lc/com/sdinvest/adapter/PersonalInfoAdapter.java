/*
 * Shows a list of plain strings, one text row each, for a personal-info picker, and reports row
 * taps through its own callback. On each bind getView fills tv_text and sets a click listener that
 * passes the row view and its position to the registered OnItemClickListener. If no listener was
 * set, taps do nothing.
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

//个人信息弹窗的选项适配器：每行一个文字，点击交给 OnItemClickListener
public class PersonalInfoAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    /**
     * Optional; it may be set or replaced at any time because each click reads it when it happens.
     */
    private OnItemClickListener onItemClickListener;

    public PersonalInfoAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_personal_info, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_text)).setText(list.get(i));
        // The listener is set again on every bind so that recycled rows report their current
        // position and not an earlier one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, i);
                }
            }
        });
        return view;
    }

    /**
     * Receives the tapped row view and its index in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
