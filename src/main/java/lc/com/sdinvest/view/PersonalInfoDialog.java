/*
 * A bottom-anchored dialog that lists the given strings. A tapped row's position goes to the
 * DateChooseInterface callback, and the dialog then closes. The caller maps the position back to
 * its own list.
 */
package lc.com.sdinvest.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lc.com.sdinvest.R;
import lc.com.sdinvest.adapter.PersonalInfoAdapter;

/**
 * 个人信息的弹窗
 */


public class PersonalInfoDialog extends SDDialog {

    private ListView listView;
    /**
     * The empty default is replaced by the constructor's list, so the adapter uses the caller's
     * list as passed.
     */
    private List<String> list = new ArrayList<>();
    private DateChooseInterface dateChooseInterface;

    public PersonalInfoDialog(Context context, List<String> list, DateChooseInterface dateChooseInterface) {
        super(context);
        this.list = list;
        this.dateChooseInterface = dateChooseInterface;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_personal_info);

        // Gravity is set after the content view, so the dialog sits at the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        listView = (ListView) findViewById(R.id.lv_info);
        listView.setDividerHeight(0);
        listView.setSmoothScrollbarEnabled(false);
        PersonalInfoAdapter adapter = new PersonalInfoAdapter(list, getContext());
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PersonalInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //获取跟新接口
                dateChooseInterface.getDatePosition(position);
                // Closing follows the callback, so one tap both reports the choice and ends the
                // dialog.
                dismiss();
            }
        });

    }

    public interface DateChooseInterface {
        void getDatePosition(int position);
    }

}
