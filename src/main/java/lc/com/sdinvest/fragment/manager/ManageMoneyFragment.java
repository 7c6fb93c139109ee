/*
 * Shows investment projects in an expandable list of five term groups, with a pinned group header,
 * a top bar that opens a trial screen, and pull-to-refresh. onCreateView binds the views, wires
 * the listeners in initView and loads once through initData; after that, only a pull reloads.
 * getPro posts action "0" and appends each returned inner list of projects to been, which the
 * adapter gets along with the group labels. Expanding a group collapses the others, tells the
 * adapter which group is open and hides ivTop; collapsing shows it again.
 */
package lc.com.sdinvest.fragment.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseFragmentActivity;
import lc.com.sdinvest.activity.manageMoneyAllActivity.ProjectDetailActivity;
import lc.com.sdinvest.activity.manageMoneyAllActivity.TiyanLicaiActivity;
import lc.com.sdinvest.adapter.LicaiExpLVAdapter;
import lc.com.sdinvest.bean.managerMoney.ProBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;
import lc.com.sdinvest.view.PinnedHeaderExpandableListView;

import org.xutils.common.Callback;

public class ManageMoneyFragment extends BaseFragmentActivity {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1, mParam2;
    @BindView(R.id.expLv)
    PinnedHeaderExpandableListView expLv;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.ref)
    SwipeRefreshLayout ref;
    private LicaiExpLVAdapter adapter;
    Unbinder unbinder;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    /**
     * One inner list per group. The child click reads been.get(group).get(child), so the outer
     * order must follow groups.
     */
    private List<List<ProBean.ListBean>> been;
    /**
     * Labels for the five groups; the expand loop and the pinned header index into this array.
     */
    private String[] groups = new String[]{"1个月", "3个月", "6个月", "12个月", "24个月",};


    public static ManageMoneyFragment newInstance(String param1, String param2) {
        ManageMoneyFragment fragment = new ManageMoneyFragment();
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
        View view = inflater.inflate(R.layout.fragment_manage_money, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        // Loads only here and on a pull, not on every resume as the home screen does.
        initData();
        return view;
    }


    private void initView(View view) {
        // This screen is a tab, so the back button is hidden and the title bar uses the main
        // top-bar image.
        llBack.setVisibility(View.GONE);
        tvTitle.setText("理财");
        rlTop.setBackgroundResource(R.drawable.img_main_topbar);
        been = new ArrayList<>();
        adapter = new LicaiExpLVAdapter(been, groups, context);
        expLv.setAdapter(adapter);
        expLv.setGroupIndicator(null);
        expLv.setDividerHeight(0);
        expLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning false lets the list do its own expand and collapse when a group is
                // tapped.
                return false;
            }
        });

        expLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // No header shifts the indices here: group i and child i1 index been directly.
                startActivity(new Intent(context, ProjectDetailActivity.class)
                        .putExtra("id", been.get(i).get(i1).getId())
                        .putExtra("rate", been.get(i).get(i1).getBorrow_interest_rate())
                        .putExtra("sign", "" + been.get(i).get(i1).getType())
                        .putExtra("orders", been.get(i).get(i1).getOrders()));
                // Returning false reports the click as not consumed.
                return false;
            }
        });
        expLv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open: expanding group 2 collapses groups 0, 1, 3 and 4.
                // The open state is set after the loop, so any collapse callback from the loop
                // cannot leave the flag false.
                for (int i = 0; i < groups.length; i++) {
                    if (groupPosition != i) {
                        expLv.collapseGroup(i);
                    }
                }
                adapter.setFlag(true);
                adapter.setPos(groupPosition);
                adapter.notifyDataSetChanged();
                ivTop.setVisibility(View.GONE);
            }
        });
        expLv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                adapter.setFlag(false);
                adapter.setPos(groupPosition);
                adapter.notifyDataSetChanged();
                ivTop.setVisibility(View.VISIBLE);
            }
        });

        expLv.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {
            @Override
            public View getPinnedHeader() {
                // The pinned header reuses the group row layout, with full width so it spans the
                // list.
                View headerView = LayoutInflater.from(context).inflate(R.layout.item_licai_exp_lv_group, null);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return headerView;
            }

            @Override
            public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
                TextView status = (TextView) headerView.findViewById(R.id.tv_status);
                ImageView iv = (ImageView) headerView.findViewById(R.id.iv_loc);
                TextView day = (TextView) headerView.findViewById(R.id.tv_day);
                // Positions below 0 leave the header as it was; otherwise it shows that group's
                // label and an open or closed arrow.
                if (firstVisibleGroupPos > -1) {
                    day.setText(groups[firstVisibleGroupPos]);
                    if (expLv.isGroupExpanded(firstVisibleGroupPos)) {
                        status.setText("收回列表");
                        iv.setBackgroundResource(R.mipmap.img_licai_list_top);
                    } else {
                        status.setText("点击下滑");
                        iv.setBackgroundResource(R.mipmap.img_licai_list_down);
                    }
                }
            }
        });
        ref.setColorSchemeResources(R.color.colorGreenBottle, R.color.colorBlue, R.color.red);
        ref.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getPro appends groups, so the list is emptied first; otherwise every refresh
                // would duplicate them. The list is told at once, as the load may bring nothing.
                been.clear();
                adapter.notifyDataSetChanged();
                initData();
            }
        });
        expLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Pull-to-refresh is allowed only when the first row sits exactly at the top of
                // the list.
                boolean enable = false;
                if (expLv != null && expLv.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = expLv.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = expLv.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                ref.setEnabled(enable);
            }
        });
    }

    private void initData() {
        // The spinner turns on before the network check, so when offline it shows for a moment and
        // then stops.
        ref.setRefreshing(true);
        if (IsNetWork.isNetWork(context)) {
            getPro();
        } else {
            showToast("请检查网络设置");
            ref.setRefreshing(false);
        }
    }

    private void getPro() {
        Map<String, Object> map = new HashMap<>();
        // The project list request carries only action "0".
        map.put("action", "0");
        XUtil.Post(Contants.PROJECT_LIST, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ProBean bean = new Gson().fromJson(s, ProBean.class);
                // Only code 1 with a non-empty list appends groups. The refresh listener clears
                // been first, so each load adds exactly one copy. The spinner stops on both
                // success and error.
                if (bean.getCode() == 1) {
                    if (bean.getList().size() > 0) {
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

    /**
     * Tapping the top bar opens TiyanLicaiActivity.
     */
    @OnClick(R.id.rl_top)
    public void onViewClicked() {
        startIntent(TiyanLicaiActivity.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases ButterKnife's view references when the view hierarchy goes away.
        unbinder.unbind();
    }
}
