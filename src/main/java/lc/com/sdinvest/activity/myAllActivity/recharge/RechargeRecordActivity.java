/*
 * Lists the current user's recharge records and lets the user pull down to reload them. initView
 * creates the record list and the adapter that shares it, and links the refresh gesture to
 * initData. A scroll listener allows the gesture only when the list is scrolled fully to the top.
 * initData shows the spinner and posts the stored user id. The callback replaces the rows when the
 * code is 1, or shows the server message otherwise, and it stops the spinner on success or error.
 */
package lc.com.sdinvest.activity.myAllActivity.recharge;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.AbsListView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.adapter.RechargeDetailsAdapter;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.mine.RechargeRecordBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;

//充值记录
public class RechargeRecordActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.ref)
    SwipeRefreshLayout ref;
    /**
     * This view is found by hand in initView, while the header and refresh views are bound by
     * ButterKnife.
     */
    private ListView lv_recharge_detail;

    private RechargeDetailsAdapter rechargeDetailsAdapter;
    /**
     * Shared with the adapter; rechargeRecord clears and refills it when the records arrive.
     */
    private List<RechargeRecordBean.TieBean> been;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechage_record);
        ButterKnife.bind(this);
        initView();
        initData();

    }

    private void initView() {
        tvTitle.setText("充值记录");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
        been = new ArrayList<>();
        lv_recharge_detail = (ListView) findViewById(R.id.lv_recharge_detail);
        rechargeDetailsAdapter = new RechargeDetailsAdapter(this, been);
        lv_recharge_detail.setAdapter(rechargeDetailsAdapter);
        lv_recharge_detail.setVerticalScrollBarEnabled(false);
        // The refresh spinner cycles through these three colours.
        ref.setColorSchemeResources(R.color.colorGreenBottle, R.color.colorBlue, R.color.red);
        ref.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull runs the same path as the first load, so each refresh sends the request
                // again.
                initData();
            }
        });
        lv_recharge_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //enable 为true表示可刷新，为false表示不可刷新
                boolean enable = false;
                // When the list has no child views, enable stays false and the pull gesture is
                // switched off.
                if (lv_recharge_detail != null && lv_recharge_detail.getChildCount() > 0) {
                    //listview第一条可见的
                    boolean firstItemVisible = lv_recharge_detail.getFirstVisiblePosition() == 0;
                    //listview第一条完全可见的
                    boolean topOfFirstItemVisible = lv_recharge_detail.getChildAt(0).getTop() == 0;
                    // 刷新条件:
                    // 第一条可见 并且 顶部完全可见
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // 判断状态，刷新
                ref.setEnabled(enable);
            }
        });
    }

    public void initData() {
        if (IsNetWork.isNetWork(this)) {
            // The spinner is turned on here because the first load in onCreate does not come from
            // a pull gesture.
            ref.setRefreshing(true);
            rechargeRecord();
        } else {
            showToast("请检查网络设置");
            // Turning the spinner off here is needed when this is reached from a pull; otherwise
            // it would keep spinning.
            ref.setRefreshing(false);
        }

    }

    private void rechargeRecord() {
        Map<String, Object> map = new HashMap<>();
        // The user id is read from AppDataApi's shared data under the key "user_id" and sent as
        // the "id" parameter.
        map.put("id", AppDataApi.getInstance().getShareDataStr("user_id"));
        XUtil.Post(Contants.RECHARGE_RECORD, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                RechargeRecordBean bean = new Gson().fromJson(result, RechargeRecordBean.class);
                if (bean.getCode() == 1) {
                    // Clearing first is needed because rows are appended; without it a refresh
                    // would show every record twice.
                    been.clear();
                    for (int i = 0; i < bean.getTie().size(); i++) {
                        been.add(bean.getTie().get(i));
                    }
                    rechargeDetailsAdapter.notifyDataSetChanged();
                } else {
                    // With any code other than 1 the earlier rows stay, and the server's message
                    // is shown.
                    showToast(bean.getMessage());
                }
                // The spinner is stopped after both branches, so a failed code does not leave it
                // spinning.
                ref.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("fail", "" + ex.getMessage());
                // On a request error the rows are left as they were, and only the spinner is
                // stopped.
                ref.setRefreshing(false);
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
