/*
 * Fetches the announcement list from the server and shows it in a ListView, and opens a tapped
 * entry in WebActivity. onCreate binds the views, then initView connects the adapter to the shared
 * mNoticeBeans list before initData sends the request, so the adapter already exists when the
 * callback calls notifyDataSetChanged. When the response code is 1, the entries are appended to
 * the shared list. The progress dialog that initData shows is hidden on success and on error. A
 * tapped row's id is joined to the detail URL and passed to WebActivity as extras, along with
 * fixed labels.
 */
package lc.com.sdinvest.activity.myAllActivity.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebActivity;
import lc.com.sdinvest.adapter.NoticeAdapter;
import lc.com.sdinvest.bean.mine.AnnouncementListBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;

//最新公告列表
public class NoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    private NoticeAdapter mNoticeAdapter;
    private ListView mNoticeList;
    /**
     * The same list object is given to mNoticeAdapter, so rows appear once items are added and
     * notifyDataSetChanged runs. onItemClick also reads it by row position.
     */
    private List<AnnouncementListBean.ListBean> mNoticeBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        // Binding must come before initView, because tvTitle and rlTop stay null until ButterKnife
        // fills them.
        ButterKnife.bind(this);
        initView();
        initData();

    }

    private void initData() {
        // Without a network connection no dialog is shown and no request is sent, so the list
        // stays empty and only a toast appears.
        if (IsNetWork.isNetWork(this)) {
            showProgressDialog();
            announcementList();
        } else {
            showToast("请检查网络设置");
        }
    }

    private void initView() {
        tvTitle.setText("最新公告");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);

        mNoticeAdapter = new NoticeAdapter(this, mNoticeBeans);
        mNoticeList = (ListView) findViewById(R.id.notice_list);
        mNoticeList.setDividerHeight(0);
        mNoticeList.setSmoothScrollbarEnabled(false);
        mNoticeList.setOnItemClickListener(this);
        mNoticeList.setAdapter(mNoticeAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position matches the index in mNoticeBeans because the adapter was built on that
        // list. With an item id of 12, the url extra is ANNOUNCEMENT_DETAIL followed by "12".
        startActivity(new Intent(this, WebActivity.class)
                .putExtra("url", Contants.ANNOUNCEMENT_DETAIL + mNoticeBeans.get(position).getId())
                .putExtra("sign", "4").putExtra("status", "anno").putExtra("title", "公告详情"));
    }

    private void announcementList() {
        XUtil.Get(Contants.ANNOUNCEMENT_LIST, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AnnouncementListBean bean = new Gson().fromJson(result, AnnouncementListBean.class);
                // With any code other than 1 the list is left as it was, but the dialog is still
                // hidden below.
                if (bean.getCode() == 1) {

                    // Entries are appended after whatever the list already holds.
                    for (int i = 0; i < bean.getList().size(); i++) {
                        mNoticeBeans.add(bean.getList().get(i));
                    }
                    mNoticeAdapter.notifyDataSetChanged();
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
