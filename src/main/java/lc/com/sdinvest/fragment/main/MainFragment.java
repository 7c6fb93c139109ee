/*
 * Shows the home screen: a list of investment projects under a header that holds four shortcut
 * tiles and a column of banner images. onCreateView binds the views and initView builds the
 * header, list listeners and pull-to-refresh. onResume and each pull clear the banners and call
 * initData, which shows or hides the login prompt from the stored user id and, when online, starts
 * two POST requests. getPro fills the project list and stops the spinner, while getAD rebuilds the
 * banners, each opening a web page. Tile taps need a stored user id and send the user to login
 * without one.
 */
package lc.com.sdinvest.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseFragmentActivity;
import lc.com.sdinvest.activity.manageMoneyAllActivity.ProjectDetailActivity;
import lc.com.sdinvest.activity.myAllActivity.LoginActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebActivity;
import lc.com.sdinvest.activity.server.InvistActivity;
import lc.com.sdinvest.activity.server.JiaxiQuanActivity;
import lc.com.sdinvest.activity.server.RedeemActivity;
import lc.com.sdinvest.activity.server.SignInActivity;
import lc.com.sdinvest.adapter.PledgeProAdapter;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.ADBean;
import lc.com.sdinvest.bean.managerMoney.ProjectListBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;

import org.xutils.common.Callback;

public class MainFragment extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Backing list of the project adapter, replaced on every online initData; the item click reads
     * it shifted by one because of the header.
     */
    private List<ProjectListBean.ListBean> been;
    private PledgeProAdapter adapter;
    private String mParam1, mParam2;
    private SwipeRefreshLayout ref;
    private RelativeLayout rl_signIn, rl_invist, rl_jifen, rl_jiaxi;
    /**
     * Header container that getAD fills with banner images; it is emptied before every reload so
     * banners never pile up.
     */
    private LinearLayout ll;
    private View headerView;
    Unbinder unbinder;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tv_login_or_reg)
    TextView tvLoginOrReg;


    /**
     * Stores both strings as fragment arguments, so they survive the system recreating the
     * fragment.
     */
    public static MainFragment newInstance(String param1, String param2) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active, container, false);
        // ButterKnife fills listview and tvLoginOrReg here, so initView must run after this call.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment reloads each time it comes to the front, so the old banners are removed
        // first.
        ll.removeAllViews();
        initData();
    }

    private void initView(View view) {
        ref = (SwipeRefreshLayout) view.findViewById(R.id.ref);
        ref.setColorSchemeResources(R.color.colorGreenBottle, R.color.colorBlue, R.color.red);
        // The spinner shows before the first load; initData turns it off when offline, and getPro
        // turns it off when its answer comes.
        ref.setRefreshing(true);
        ref.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears the same state as onResume, so a refresh never duplicates
                // banners or projects. The list is told at once, as offline no new adapter comes.
                been.clear();
                adapter.notifyDataSetChanged();
                ll.removeAllViews();
                initData();
            }
        });
        headerView = LayoutInflater.from(context).inflate(R.layout.header_active_listview, null);
        rl_signIn = (RelativeLayout) headerView.findViewById(R.id.rl_signIn);
        rl_invist = (RelativeLayout) headerView.findViewById(R.id.rl_invist);
        rl_jifen = (RelativeLayout) headerView.findViewById(R.id.rl_jifen);
        rl_jiaxi = (RelativeLayout) headerView.findViewById(R.id.rl_jiaxi);
        ll = (LinearLayout) headerView.findViewById(R.id.ll);
        rl_signIn.setOnClickListener(this);
        rl_invist.setOnClickListener(this);
        rl_jifen.setOnClickListener(this);
        rl_jiaxi.setOnClickListener(this);
        listview.setDividerHeight(0);
        listview.setVerticalScrollBarEnabled(false);
        // Added as a non-selectable header, so it takes list position 0 and project rows start at
        // position 1.
        listview.addHeaderView(headerView, null, false);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position counts the header: tapping the first project gives i = 1 and reads
                // been.get(0). The type is sent as a String by joining it to "".
                startActivity(new Intent(context, ProjectDetailActivity.class).putExtra("id", been.get(i - 1).getId())
                        .putExtra("rate", been.get(i - 1).getBorrow_interest_rate())
                        .putExtra("sign", "" + been.get(i - 1).getType())
                        .putExtra("money", been.get(i - 1).getBorrow_money())
                        .putExtra("orders", been.get(i - 1).getOrders())
                );
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Pull-to-refresh is allowed only when the first row sits exactly at the top, so a
                // downward drag in mid-list scrolls instead. While no child is laid out, refresh
                // stays disabled.
                boolean enable = false;
                if (listview != null && listview.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listview.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listview.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                ref.setEnabled(enable);
            }
        });
    }

    private void initData() {
        // A missing or empty stored user id counts as logged out, so the login prompt is shown.
        if (TextUtils.isEmpty(AppDataApi.getInstance().getShareDataStr("user_id"))) {
            tvLoginOrReg.setVisibility(View.VISIBLE);
        } else {
            tvLoginOrReg.setVisibility(View.GONE);
        }
        // When offline, no request is sent and the adapter keeps the list it already has.
        if (IsNetWork.isNetWork(context)) {
            ref.setRefreshing(true);
            // Each load gets a fresh list and adapter; getPro fills whichever list the field
            // holds when its response arrives, replacing what an earlier answer put there.
            been = new ArrayList<>();
            adapter = new PledgeProAdapter(context, been);
            listview.setAdapter(adapter);
            getPro();
            // Both requests run at once. Only getPro stops the spinner, so it disappears when the
            // projects answer, whatever the banners do.
            getAD();
        } else {
            showToast("请检查网络设置");
            ref.setRefreshing(false);
        }
    }

    private void getAD() {
        XUtil.Post(Contants.GET_AD, null, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                final ADBean bean = new Gson().fromJson(s, ADBean.class);
                // An answer to an earlier load may already have added its banners.
                ll.removeAllViews();
                // Banner height and bottom gap come from dimension resources; a single
                // LayoutParams object is shared by every banner image.
                int h =(int) getResources().getDimension(R.dimen.y215);
                int mH = (int) getResources().getDimension(R.dimen.y20);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
                params.setMargins(0, 0, 0, mH);
                // One full-width image per banner entry. Its URL is URL_IMG_BASE plus the entry's
                // img path, and the logo shows until the image loads.
                for (int i = 0; i < bean.getList().size(); i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(params);
                    Glide.with(context).load(Contants.URL_IMG_BASE + bean.getList().get(i).getImg())
                            .placeholder(R.mipmap.logo_icon)
                            .into(imageView);
                    ll.addView(imageView);
                    // The loop index is copied to a final local so the listener can capture it;
                    // each banner opens its own entry's url and name in WebActivity.
                    final int finalI = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(context, WebActivity.class)
                                    .putExtra("url", bean.getList().get(finalI).getUrl())
                                    .putExtra("sign", "4")
                                    .putExtra("title", bean.getList().get(finalI).getName())
                                    .putExtra("status", "ad"));
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A banner failure is only logged, so the header keeps no banners, as they were
                // removed before the request.
                Log.e("fail", "" + throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 获取投标信息
     */
    private void getPro() {
        Map<String, Object> map = new HashMap<>();
        // The stored user id is sent under the key userid.
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        XUtil.Post(Contants.XINSHOU_LICAI, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ProjectListBean bean = new Gson().fromJson(s, ProjectListBean.class);
                // Only code 1 with a non-empty list changes the rows. Any other answer leaves the
                // list as initData made it, which is empty. The spinner stops either way.
                if (bean.getCode() == 1) {
                    if (bean.getList().size() > 0) {
                        // Clearing makes the newest answer replace the rows, not add to them, even
                        // if an earlier answer already filled this list.
                        been.clear();
                        for (int i = 0; i < bean.getList().size(); i++) {
                            been.add(bean.getList().get(i));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                ref.setRefreshing(false);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("fail", "" + throwable.getMessage());
                ref.setRefreshing(false);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // All four tiles follow one rule: without a stored user id, show a toast and open
        // LoginActivity; otherwise open the tile's own screen.
        switch (view.getId()) {
            case R.id.rl_signIn:
                if (TextUtils.isEmpty(AppDataApi.getInstance().getShareDataStr("user_id"))) {
                    showToast("请先登录");
                    startIntent(LoginActivity.class);
                } else {
                    startIntent(SignInActivity.class);
                }
                break;
            case R.id.rl_invist://邀请好友接口
                if (TextUtils.isEmpty(AppDataApi.getInstance().getShareDataStr("user_id"))) {
                    showToast("请先登录");
                    startIntent(LoginActivity.class);
                } else {
                    startIntent(InvistActivity.class);
                }
                break;
            case R.id.rl_jifen:
                if (TextUtils.isEmpty(AppDataApi.getInstance().getShareDataStr("user_id"))) {
                    showToast("请先登录");
                    startIntent(LoginActivity.class);
                } else {
                    startIntent(RedeemActivity.class);
                }
                break;
            case R.id.rl_jiaxi:
                if (TextUtils.isEmpty(AppDataApi.getInstance().getShareDataStr("user_id"))) {
                    showToast("请先登录");
                    startIntent(LoginActivity.class);
                } else {
                    startIntent(JiaxiQuanActivity.class);
                }
                break;
        }
    }


    /**
     * The prompt is visible only while no user id is stored; it opens the login screen.
     */
    @OnClick(R.id.tv_login_or_reg)
    public void onViewClicked() {
        startIntent(LoginActivity.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases ButterKnife's view references along with the destroyed views; onCreateView
        // binds them again.
        unbinder.unbind();
    }
}
