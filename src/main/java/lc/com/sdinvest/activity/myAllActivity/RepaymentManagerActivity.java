/*
 * Shows three swipeable pages, each a RepaymentManagerFragment built with the same
 * REPAYMENT_MANAGER constant and a status string of "0", "1" or "2" under three tab titles. A
 * ManagerMoneyTLAdapter feeds the ViewPager and the TabLayout follows it. The layout is inflated
 * by hand before being set as content, then the views are bound. The back button closes the
 * screen.
 */
package lc.com.sdinvest.activity.myAllActivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.adapter.ManagerMoneyTLAdapter;
import lc.com.sdinvest.fragment.mine.RepaymentManagerFragment;
import lc.com.sdinvest.util.Contants;

/**
 * 借款管理
 */
public class RepaymentManagerActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.layout_tab)
    TabLayout layoutTab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    /**
     * Parallel lists: each title labels the fragment at the same index, so their lengths and
     * orders must match.
     */
    private List<String> titles;
    private List<Fragment> fragments;
    private ManagerMoneyTLAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null parent the inflated root has no layout params from a container, and
        // setContentView then gives it the window's default full-size params.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_repayment_manager, null);
        setContentView(view);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("借款管理");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
        titles = new ArrayList<>();
        titles.add("信用标");
        titles.add("抵押标");
        titles.add("企业贷");
        //初始化三个Fragment
        fragments = new ArrayList<>();
        // The status argument follows the tab order, so "0" belongs to the first title, "1" to the
        // second and "2" to the third.
        fragments.add(new RepaymentManagerFragment().createFragment(Contants.REPAYMENT_MANAGER, "0"));
        fragments.add(new RepaymentManagerFragment().createFragment(Contants.REPAYMENT_MANAGER, "1"));
        fragments.add(new RepaymentManagerFragment().createFragment(Contants.REPAYMENT_MANAGER, "2"));
        adapter = new ManagerMoneyTLAdapter(getSupportFragmentManager());
        adapter.setTitles(titles);
        adapter.setFragments(fragments);
        viewpager.setAdapter(adapter);
        // The adapter must already be set, because the tabs and their labels come from it.
        layoutTab.setupWithViewPager(viewpager);
    }

    @OnClick({R.id.ll_back})
    public void onViewClicked(View view) {
        // Only ll_back is bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
