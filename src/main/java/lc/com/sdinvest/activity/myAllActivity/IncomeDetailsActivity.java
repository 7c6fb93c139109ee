/*
 * Shows a screen of three swipeable pages, each an IncomeDetailFragment built with the same
 * INCOME_DETAIL constant and a status string of "0", "1" or "2". onCreate sets the layout, binds
 * the views and then builds the pages. A ManagerMoneyTLAdapter feeds the ViewPager, and the
 * TabLayout follows the pager. The back button closes the screen.
 */
package lc.com.sdinvest.activity.myAllActivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import lc.com.sdinvest.fragment.mine.IncomeDetailFragment;
import lc.com.sdinvest.util.Contants;

/**
 * 理财明细
 */
public class IncomeDetailsActivity extends BaseActivity {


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
    /**
     * titles and fragments are parallel lists: the title at index i labels the page at index i, so
     * both lists must keep the same length and order.
     */
    private List<String> titles;
    private List<Fragment> fragments;
    private ManagerMoneyTLAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_income_details);
        // Binding must follow setContentView because ButterKnife looks the annotated views up in
        // the inflated layout, and initView uses those fields right away.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        tvTitle.setText("理财明细");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
        titles = new ArrayList<>();
        titles.add("投标中");
        titles.add("还款中");
        titles.add("已完成");
        //初始化三个Fragment
        fragments = new ArrayList<>();
        // The second argument chooses which list the page shows; "0", "1" and "2" match the three
        // titles in order.
        fragments.add(new IncomeDetailFragment().createFragment(Contants.INCOME_DETAIL, "0"));
        fragments.add(new IncomeDetailFragment().createFragment(Contants.INCOME_DETAIL, "1"));
        fragments.add(new IncomeDetailFragment().createFragment(Contants.INCOME_DETAIL, "2"));
        adapter = new ManagerMoneyTLAdapter(getSupportFragmentManager());
        adapter.setTitles(titles);
        adapter.setFragments(fragments);

        viewpager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter must be set
        // on the pager first.
        layoutTab.setupWithViewPager(viewpager);
    }

    @OnClick({R.id.ll_back})
    public void onViewClicked() {
        finish();
    }
}
