/*
 * Shows a pull-to-refresh list of projects fetched by POST from Contants.PROJECT_LIST, with the
 * sign argument sent as the action. createFragment stores url and sign as arguments. onCreateView
 * binds the views, then initView reads those arguments and attaches the adapter to the been list,
 * and initData starts the load. Each successful response appends its rows to been and notifies the
 * adapter, while a refresh clears been before loading again. A scroll listener allows the refresh
 * gesture only while the list sits at its very top, and tapping a row opens the project detail
 * screen with that row's fields.
 */
package lc.com.sdinvest.fragment.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseFragmentActivity;
import lc.com.sdinvest.activity.manageMoneyAllActivity.ProjectDetailActivity;
import lc.com.sdinvest.adapter.PledgeProAdapter;
import lc.com.sdinvest.bean.managerMoney.ProjectListBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;

import org.xutils.common.Callback;

public class TenderChooseFragment extends BaseFragmentActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.ref)
    SwipeRefreshLayout ref;
    Unbinder unbinder;
    @BindView(R.id.iv_null)
    ImageView ivNull;
    /**
     * Backing list shared with the adapter: getPro appends to it and the refresh listener clears
     * it, so it must stay the same instance the adapter was built with.
     */
    private List<ProjectListBean.ListBean> been;
    private PledgeProAdapter adapter;
    private String sign;
    private String url;

    /**
     * The arguments bundle is the only way url and sign reach the fragment, and initView reads
     * them back; a fragment made without this factory has null arguments and fails there.
     */
    public static Fragment createFragment(String url, String sign) {
        Fragment fragment = new TenderChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("sign", sign);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_pledge_pro, container, false);
        // Binding has to come before initView, which uses listView and ref at once; the Unbinder
        // kept here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        Bundle bundle = getArguments();
        sign = bundle.getString("sign");
        url = bundle.getString("url");
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        been = new ArrayList<>();
        adapter = new PledgeProAdapter(context, been);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes straight into been, since this list adds no header
                // views; the row's type is turned into a String by concatenation before it is
                // passed on.
                startActivity(new Intent(context, ProjectDetailActivity.class).putExtra("id", been.get(i).getId()).putExtra("rate", been.get(i).getBorrow_interest_rate()).putExtra("sign", "" + been.get(i).getType()).putExtra("orders", been.get(i).getOrders()));
            }
        });
        ref.setColorSchemeResources(R.color.colorGreenBottle, R.color.colorBlue, R.color.red);
        ref.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes a refresh replace the rows instead of adding a second copy
                // of them. The list is told at once, as the load may bring nothing.
                been.clear();
                adapter.notifyDataSetChanged();
                initData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                boolean enable = false;
                // With no children, getChildAt(0) would return null, so an empty list leaves
                // enable false and pull-to-refresh off.
                if (listView != null && listView.getChildCount() > 0) {  //防止空指针抛出异常
                    boolean firstItemVisible;
                    if (listView.getFirstVisiblePosition() == 0)
                        firstItemVisible = true;
                    else
                        firstItemVisible = false;
                    boolean topOfFirstItemVisible;
                    // The first child's top is 0 only when that row is flush with the list's top
                    // edge; a partly scrolled first row gives a negative value.
                    if (listView.getChildAt(0).getTop() == 0)
                        topOfFirstItemVisible = true;
                    else topOfFirstItemVisible = false;
                    //只有ListView滚动到头的时候才允许下拉刷新
                    if (firstItemVisible && topOfFirstItemVisible)
                        enable = true;
                    else
                        enable = false;
                }
                // This runs on every scroll callback, so whether the refresh gesture is allowed
                // follows the list position as it moves.
                ref.setEnabled(enable);
            }
        });

    }

    /**
     * The progress indicator is shown before the network check, so the offline branch has to hide
     * it again.
     */
    private void initData() {
        showPro();//显示进度条
        if (IsNetWork.isNetWork(context)) {
            getPro();
        } else {
            showToast("请检查网络设置");
            hidePro();
        }
    }

    private void getPro() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", sign);
        XUtil.Post(Contants.PROJECT_LIST, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                ProjectListBean bean = new Gson().fromJson(result, ProjectListBean.class);
                // A code other than 1 leaves the rows and the placeholder as they were and only
                // hides the progress indicator.
                if (bean.getCode() == 1) {
                    // An empty list shows the iv_null placeholder and a non-empty one hides it, so
                    // the placeholder follows the latest successful load.
                    if (bean.getList().size() > 0) {
                        for (int i = 0; i < bean.getList().size(); i++) {
                            been.add(bean.getList().get(i));
                        }
                        adapter.notifyDataSetChanged();
                        ivNull.setVisibility(View.GONE);
                    } else {
                        ivNull.setVisibility(View.VISIBLE);
                    }
                }
                hidePro();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; rows already in been stay on screen.
                Log.e("fail", "" + ex.getMessage());
                hidePro();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
