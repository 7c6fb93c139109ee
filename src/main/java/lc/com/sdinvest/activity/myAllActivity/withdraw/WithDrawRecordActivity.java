/*
 * Lists the signed-in user's withdrawal records with pull-to-refresh. onCreate binds the views,
 * then initView attaches the adapter to the shared list "been", wires the refresh gesture and
 * limits it to the top of the list, and initData fetches. initData runs at start and on every
 * swipe. When the device is online it shows the spinner and calls withdrawRecord, which posts the
 * stored user_id to WITHDRAW_RECORD. A reply with code 1 replaces the list contents in place and
 * redraws the rows; any other code shows the server message. The spinner is cleared on success, on
 * error and when offline.
 */
package lc.com.sdinvest.activity.myAllActivity.withdraw;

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
import lc.com.sdinvest.adapter.WithDrawRecordAdapter;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.mine.WithdrawRecordBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;

//提现记录
public class WithDrawRecordActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.ref)
    SwipeRefreshLayout ref;
    private ListView lv_recharge_detail;

    private WithDrawRecordAdapter withDrawRecordAdapter;
    /**
     * The adapter holds this same list instance, so the list is refreshed with clear and addAll;
     * assigning a new list would leave the adapter showing the old rows.
     */
    private List<WithdrawRecordBean.TieBean> been;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechage_record);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("提现记录");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
        // Created before the adapter so that the adapter is built around this reference.
        been = new ArrayList<>();
        lv_recharge_detail = (ListView) findViewById(R.id.lv_recharge_detail);
        withDrawRecordAdapter = new WithDrawRecordAdapter(this, been);
        lv_recharge_detail.setAdapter(withDrawRecordAdapter);
        lv_recharge_detail.setVerticalScrollBarEnabled(false);
        ref.setColorSchemeResources(R.color.colorGreenBottle, R.color.colorBlue, R.color.red);
        ref.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // The scroll listener keeps the swipe gesture from firing while the list is scrolled down.
        lv_recharge_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //listview滚动到顶部时才可下拉刷新
                boolean enable = false;
                if (lv_recharge_detail != null && lv_recharge_detail.getChildCount() > 0) {
                    // Refresh is enabled only when row 0 is first and its top edge sits at 0;
                    // after scrolling 10 px into row 0, getTop() is -10 and the gesture stays off.
                    // With no child views, enable stays false.
                    enable = lv_recharge_detail.getFirstVisiblePosition() == 0 && lv_recharge_detail.getChildAt(0).getTop() == 0;
                }
                ref.setEnabled(enable);
            }
        });
    }

    public void initData() {
        if (IsNetWork.isNetWork(this)) {
            // The spinner is also set here, so the first load at start shows it even though no
            // swipe happened.
            ref.setRefreshing(true);
            withdrawRecord();
        } else {
            showToast("请检查网络设置");
            // This clears a spinner that a swipe may have started, since no request will end it.
            ref.setRefreshing(false);
        }
    }

    private void withdrawRecord() {
        Map<String, Object> map = new HashMap<>();
        // Reads an empty string when no user_id was saved.
        map.put("id", AppDataApi.getInstance().getShareDataStr("user_id"));
        XUtil.Post(Contants.WITHDRAW_RECORD, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                WithdrawRecordBean bean = new Gson().fromJson(result, WithdrawRecordBean.class);
                // Only code 1 counts as success; the rows already shown stay in place for any
                // other code.
                if (bean.getCode() == 1) {
                    been.clear();
                    been.addAll(bean.getTie());
                    withDrawRecordAdapter.notifyDataSetChanged();
                } else {
                    showToast(bean.getMessage());
                }
                // Runs after both branches, so the spinner stops whether or not the server
                // accepted the request.
                ref.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure is only logged, and the list keeps its previous rows.
                Log.e("fail", "" + ex.getMessage());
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
