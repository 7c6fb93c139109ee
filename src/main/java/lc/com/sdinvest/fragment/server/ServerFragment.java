/*
 * Routes taps from the service tab to four feature pages, each of which needs a stored user_id.
 * Nothing is loaded from the server: the header is set once in onCreateView, and each tap reads
 * user_id fresh, so signing in elsewhere takes effect on the next tap without a reload.
 */
package lc.com.sdinvest.fragment.server;

import android.os.Bundle;
import android.text.TextUtils;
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

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseFragmentActivity;
import lc.com.sdinvest.activity.myAllActivity.LoginActivity;
import lc.com.sdinvest.activity.server.InvistActivity;
import lc.com.sdinvest.activity.server.JiaxiQuanActivity;
import lc.com.sdinvest.activity.server.RedeemActivity;
import lc.com.sdinvest.activity.server.SignInActivity;
import lc.com.sdinvest.api.AppDataApi;

/**
 * 服务：签到、邀请好友、积分兑换、加息券的入口，未登录时先去登录（同首页的四个入口）。
 */
public class ServerFragment extends BaseFragmentActivity {
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    /**
     * Bound in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding comes first because the header setup below uses the bound views; the back button
        // is hidden because this is a top-level tab.
        View view = inflater.inflate(R.layout.fragment_server, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText("服务");
        rlTop.setBackgroundResource(R.drawable.img_servertopbar);
        llBack.setVisibility(View.GONE);
        return view;
    }

    @OnClick({R.id.tv_sign_in, R.id.tv_invist, R.id.tv_redeem, R.id.tv_jiaxi})
    public void onViewClicked(View view) {
        // Unlike MineFragment, no entry is exempt and the toast always shows, because none of the
        // four entries is a login link.
        if (TextUtils.isEmpty(AppDataApi.getInstance().getShareDataStr("user_id"))) {
            showToast("请先登录");
            startIntent(LoginActivity.class);
            // Returning keeps the requested page from opening behind the login screen.
            return;
        }
        switch (view.getId()) {
            case R.id.tv_sign_in:
                startIntent(SignInActivity.class);
                break;
            case R.id.tv_invist:
                startIntent(InvistActivity.class);
                break;
            case R.id.tv_redeem:
                startIntent(RedeemActivity.class);
                break;
            case R.id.tv_jiaxi:
                startIntent(JiaxiQuanActivity.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the fields bound above must not be used after this.
        unbinder.unbind();
    }
}
