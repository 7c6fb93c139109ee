/*
 * Shows the trial-fund project list (request action "4") in a ListView with pull-to-refresh and an
 * empty-state image, and opens ProjectDetailActivity for a tapped row. initData starts the refresh
 * spinner and calls getPro. On success, getPro appends the returned projects to the list shared
 * with the adapter. A refresh clears that list first, so a reload replaces the projects instead of
 * adding to them. The scroll listener turns the swipe gesture on only while the list sits at its
 * very top.
 */
package lc.com.sdinvest.activity.manageMoneyAllActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import lc.com.sdinvest.adapter.TiyanLicaiLVAdapter;
import lc.com.sdinvest.bean.managerMoney.ProjectListBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;

//体验金项目
public class TiyanLicaiActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.ref)
    SwipeRefreshLayout ref;
    @BindView(R.id.iv_null)
    ImageView ivNull;
    private List<ProjectListBean.ListBean> been;
    private TiyanLicaiLVAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiyan_licai);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("体验金");
        rlTop.setBackgroundResource(R.drawable.img_mm_top_bg);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        been = new ArrayList<>();
        adapter = new TiyanLicaiLVAdapter(context, been);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's type is turned into a string with "" + so it travels as a String extra
                // like the other values.
                startActivity(new Intent(context, ProjectDetailActivity.class).putExtra("id", been.get(i).getId()).putExtra("rate", been.get(i).getBorrow_interest_rate()).putExtra("sign", "" + been.get(i).getType()).putExtra("orders", been.get(i).getOrders()));
            }
        });
        // Sets the colours the refresh spinner cycles through.
        ref.setColorSchemeResources(R.color.colorGreenBottle, R.color.colorBlue, R.color.red);
        ref.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared before the request so that addAll in getPro leaves only the fresh
                // results.
                been.clear();
                initData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                //只有ListView滚动到头的时候才允许下拉刷新
                boolean enable = false;
                // With no rows shown, enable stays false, so an empty list cannot be pulled to
                // refresh.
                if (listView != null && listView.getChildCount() > 0) {
                    // Both conditions are needed. Example: the first visible position is 0 but
                    // that row's top is -12 after a partial scroll, so enable is false and an
                    // upward drag scrolls the list instead of refreshing.
                    enable = listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0;
                }
                ref.setEnabled(enable);
            }
        });
    }

    private void initData() {
        if (IsNetWork.isNetWork(context)) {
            // The spinner is switched on by hand here, since a refresh started from code does not
            // show it.
            ref.setRefreshing(true);
            getPro();
        } else {
            showToast("请检查网络设置");
        }
    }

    private void getPro() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "4");//体验金
        XUtil.Post(Contants.PROJECT_LIST, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                ProjectListBean bean = new Gson().fromJson(result, ProjectListBean.class);
                // On any other code the list and the empty image stay as they were; only the
                // spinner stops.
                if (bean.getCode() == 1) {
                    been.addAll(bean.getList());
                    adapter.notifyDataSetChanged();
                    // The empty image shows only when no project was returned.
                    ivNull.setVisibility(been.size() > 0 ? View.GONE : View.VISIBLE);
                }
                ref.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("fail", "" + ex.getMessage());
                // Stops the spinner on failure so the user can pull again.
                ref.setRefreshing(false);
            }

            @Override
            public void onCancelled(CancelledException cex) {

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
