/*
 * Shows the account summary for the stored user and routes taps to the account pages. initData is
 * the single load path, reached from onResume, from onHiddenChanged when the fragment becomes
 * visible, and from pull-to-refresh; it reads user_id from AppDataApi to pick the signed-out or
 * signed-in layout. When the user is signed in and online, it posts ACCOUNT_INFO through
 * getUserInfo, whose callback fills the three figures and stores the balance in yue. onViewClicked
 * reads yue when it opens the withdraw page, so that page gets whatever the last successful load
 * left there.
 */
package lc.com.sdinvest.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseFragmentActivity;
import lc.com.sdinvest.activity.myAllActivity.IncomeDetailsActivity;
import lc.com.sdinvest.activity.myAllActivity.LoginActivity;
import lc.com.sdinvest.activity.myAllActivity.RepaymentManagerActivity;
import lc.com.sdinvest.activity.myAllActivity.contract.ContracrtActivity;
import lc.com.sdinvest.activity.myAllActivity.notice.NoticeActivity;
import lc.com.sdinvest.activity.myAllActivity.recharge.RechargeActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.MoheAuthenticationActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.RealYunyingActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.SafeInfoActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.SafeSettingActivity;
import lc.com.sdinvest.activity.myAllActivity.user.AboutUsActivity;
import lc.com.sdinvest.activity.myAllActivity.user.MemberInfoActivity;
import lc.com.sdinvest.activity.myAllActivity.user.PersonalInfoActivity;
import lc.com.sdinvest.activity.myAllActivity.withdraw.WithdrawActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.mine.AccountInfoBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;

/**
 * 我的：账户概况（ACCOUNT_INFO）和账户各页面的入口。未登录时显示登录入口，入口先去登录。
 * 切换 tab 用 hide/show，所以 onResume 和 onHiddenChanged 都会重新加载。
 */
public class MineFragment extends BaseFragmentActivity {
    /**
     * The success and error callbacks and both non-requesting branches of initData each turn this
     * spinner off; setRefreshing(true) is called only right before a request.
     */
    @BindView(R.id.ref)
    public SwipeRefreshLayout ref;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_login_or_reg)
    TextView tvLoginOrReg;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_jingzichan)
    TextView tvJingzichan;
    @BindView(R.id.tv_yue)
    TextView tvYue;
    @BindView(R.id.tv_dongjie)
    TextView tvDongjie;
    /**
     * Assigned in onCreateView and released in onDestroyView; bound view fields are valid only
     * between those two calls.
     */
    Unbinder unbinder;
    //可用余额，提现页的最大金额
    private String yue = "0.00";

    /**
     * Binding must come before initView, because initView uses tvTitle, rlTop, llBack and ref;
     * loading is left to onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Runs on every resume, so coming back from any page opened here fetches the figures again.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Only the change to visible reloads; being hidden keeps the last figures on screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    /**
     * Sets up the tab header without a back button and routes pull-to-refresh into initData, the
     * same load path used on resume.
     */
    private void initView() {
        tvTitle.setText("我的");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
        llBack.setVisibility(View.GONE);
        ref.setColorSchemeResources(R.color.colorGreenBottle, R.color.colorBlue, R.color.red);
        ref.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    /**
     * Picks the layout from the stored user_id and, when signed in and online, starts the request;
     * branches that send nothing stop the spinner themselves, because no callback will.
     */
    private void initData() {
        String uid = AppDataApi.getInstance().getShareDataStr("user_id");
        // A null or empty user_id means signed out: only the login entry shows and no request is
        // made.
        if (TextUtils.isEmpty(uid)) {
            tvLoginOrReg.setVisibility(View.VISIBLE);
            llAccount.setVisibility(View.GONE);
            ref.setRefreshing(false);
        } else {
            tvLoginOrReg.setVisibility(View.GONE);
            llAccount.setVisibility(View.VISIBLE);
            // login_mobile is read locally, so the name line fills even when offline.
            tvName.setText(AppDataApi.getInstance().getShareDataStr("login_mobile"));
            // Checked before setRefreshing(true), so the offline case shows a toast without
            // leaving a spinner running.
            if (IsNetWork.isNetWork(context)) {
                ref.setRefreshing(true);
                getUserInfo(uid);
            } else {
                showToast("请检查网络设置");
                ref.setRefreshing(false);
            }
        }
    }

    /**
     * Posts the user id in the field named id; the reply's code decides between updating the
     * figures and showing the server's message.
     */
    private void getUserInfo(String uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", uid);
        XUtil.Post(Contants.ACCOUNT_INFO, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AccountInfoBean bean = new Gson().fromJson(result, AccountInfoBean.class);
                // Only code 1 updates the figures; yue and its TextView get the same value, so the
                // withdraw extra matches what is shown.
                if (bean.getCode() == 1) {
                    yue = bean.getYue();
                    tvJingzichan.setText(bean.getJingzichan());
                    tvYue.setText(yue);
                    tvDongjie.setText(bean.getDongjie());
                } else {
                    // On any other code the previous figures stay in place and the server's
                    // message is shown.
                    showToast(bean.getMessage());
                }
                // Placed after the if/else so the spinner stops on both outcomes.
                ref.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // ex.getMessage() can be null; prefixing "" turns a null message into the text
                // null. The figures from the last success are not cleared.
                Log.e("fail", "" + ex.getMessage());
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

    /**
     * 公告和关于我们无需登录；其余入口未登录时先去登录。
     */
    @OnClick({R.id.tv_login_or_reg, R.id.tv_recharge, R.id.tv_withdraw, R.id.tv_income, R.id.tv_repayment,
            R.id.tv_contract, R.id.tv_safe_setting, R.id.tv_safe_info, R.id.tv_real_yunying, R.id.tv_mohe,
            R.id.tv_member_info, R.id.tv_personal_info, R.id.tv_notice, R.id.tv_about_us})
    public void onViewClicked(View view) {
        // Notice and about-us skip this check; any other tap with no stored user_id opens
        // LoginActivity and returns before the switch, so the chosen page never opens behind the
        // login screen.
        if (view.getId() != R.id.tv_notice && view.getId() != R.id.tv_about_us
                && TextUtils.isEmpty(AppDataApi.getInstance().getShareDataStr("user_id"))) {
            // tv_login_or_reg is itself the login entry and is shown only when signed out, so it
            // skips the toast; the switch has no case for it.
            if (view.getId() != R.id.tv_login_or_reg) {
                showToast("请先登录");
            }
            startIntent(LoginActivity.class);
            return;
        }
        switch (view.getId()) {
            case R.id.tv_recharge:
                startIntent(RechargeActivity.class);
                break;
            case R.id.tv_withdraw:
                // yue travels as a String extra named money, for example "0.00" if no load has
                // succeeded yet.
                startActivity(new Intent(context, WithdrawActivity.class).putExtra("money", yue));
                break;
            case R.id.tv_income:
                startIntent(IncomeDetailsActivity.class);
                break;
            case R.id.tv_repayment:
                startIntent(RepaymentManagerActivity.class);
                break;
            case R.id.tv_contract:
                startIntent(ContracrtActivity.class);
                break;
            case R.id.tv_safe_setting:
                startIntent(SafeSettingActivity.class);
                break;
            case R.id.tv_safe_info:
                startIntent(SafeInfoActivity.class);
                break;
            case R.id.tv_real_yunying:
                startIntent(RealYunyingActivity.class);
                break;
            case R.id.tv_mohe:
                startIntent(MoheAuthenticationActivity.class);
                break;
            case R.id.tv_member_info:
                startIntent(MemberInfoActivity.class);
                break;
            case R.id.tv_personal_info:
                // Only this entry sends the sign extra, with the value "0".
                startActivity(new Intent(context, PersonalInfoActivity.class).putExtra("sign", "0"));
                break;
            case R.id.tv_notice:
                startIntent(NoticeActivity.class);
                break;
            case R.id.tv_about_us:
                startIntent(AboutUsActivity.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super releases ButterKnife's view references; bound fields must not be
        // used after this.
        unbinder.unbind();
    }
}
