/*
 * Shows the user's contracts in three tabs: loan, withholding and wealth management. It fetches
 * them once when the screen is created. The pager adapter gets the tab titles and a fragment list
 * that starts empty. contract() splits the response by each entry's type into been1, been2 and
 * been3, creates one fragment per list, and then calls notifyDataSetChanged. If the request fails
 * no fragments are added and the tabs stay empty.
 */
package lc.com.sdinvest.activity.myAllActivity.contract;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;

/**
 * 我的合同
 */
public class ContracrtActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    /**
     * Tab titles, in the order the fragments are added in contract(): loan, withholding, wealth
     * management.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private VierwPagerAdapter viewAdapter;
    private List<ContractBean.DataBean> been1,been2,been3;//借款，理财，代扣合同
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("我的合同");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);

        titles.add("借款");
        titles.add("代扣");
        titles.add("理财");
        viewAdapter = new VierwPagerAdapter(getSupportFragmentManager());
        viewAdapter.setTitles(titles);
        been1 = new ArrayList<>();
        been2 = new ArrayList<>();
        been3 = new ArrayList<>();

        // The list is still empty here; contract() fills it after the response and then calls
        // notifyDataSetChanged.
        viewAdapter.setFragments(fragmentList);
        viewPager.setAdapter(viewAdapter);
        tab.setupWithViewPager(viewPager);

        // The contracts load only here, once per creation, so they are not refreshed when the user
        // returns to this screen.
        if (IsNetWork.isNetWork(context)) {
            showProgressDialog();
            contract();
        } else {
            showToast("请检查网络设置");
        }
    }


    /**
     * 资产合同
     */
    private void contract() {
        // The user id is appended to the URL and no body parameters are sent.
        XUtil.Post(Contants.CONTRACT + AppDataApi.getInstance().getShareDataStr("user_id"), null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ContractBean bean = new Gson().fromJson(result, ContractBean.class);
                if (bean.getCode() == 1) {
                    // Type "1" goes to been1 and "2" to been2. Every other value, for example "3"
                    // or "5", goes to been3.
                    for (int i = 0;i<bean.getData().size();i++){
                        //根据type值分别传值到相应的fragment中
                        if (bean.getData().get(i).getType().equals("1")){
                            been1.add(bean.getData().get(i));
                        }else if (bean.getData().get(i).getType().equals("2")){
                            been2.add(bean.getData().get(i));
                        }else {
                            been3.add(bean.getData().get(i));
                        }
                    }
                    // The order must match `titles`: been3 feeds the withholding tab and been2 the
                    // wealth management tab.
                    fragmentList.add(new BorrowContractFragment(been1));
                    fragmentList.add(new DaiKouContractFragment(been3));
                    fragmentList.add(new ManagerContractFragment(been2));
                    viewAdapter.notifyDataSetChanged();
                } else {
                    // A non-success code still creates all three tabs, each with a null list, and
                    // then shows the no-contracts toast.
                    fragmentList.add(new BorrowContractFragment(null));
                    fragmentList.add(new DaiKouContractFragment(null));
                    fragmentList.add(new ManagerContractFragment(null));
                    viewAdapter.notifyDataSetChanged();
                    showToast("暂无合同");
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error no fragments are added, so the pager shows no pages.
                Log.e("fail", "" + ex.getMessage());
                hideProgressDialog();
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
