/*
 * Shows the combined real-name and carrier verification screen, and decides what each row tap does
 * from flags kept in AppDataApi's shared data. Tapping the carrier row opens WebMoheActivity only
 * while is_mohe is "0". The URL for that page is built from Contants.MOHE plus the stored mobile,
 * user id, ID card and name; any other is_mohe value shows a toast instead. Tapping the real-name
 * row shows a toast when is_identify is "1", and otherwise calls dialogNoIden, which offers to
 * open RealNameActivity.
 */
package lc.com.sdinvest.activity.myAllActivity.safeSetting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebMoheActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.view.CommonDialog;

public class RealYunyingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_real_yunying);
        // ButterKnife.bind must run after setContentView so the bound views exist in the inflated
        // layout, and before initView, which dereferences tvTitle and rlTop.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("实名及运营商认证");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
    }

    public void dialogNoIden() {
        CommonDialog commonDialog = new CommonDialog(this);
        // OK opens RealNameActivity and then dismisses; cancel only dismisses. This activity is
        // not finished, so returning from the real-name screen lands back here.
        commonDialog.commonDialog("未实名认证！", "您还没有实名认证，是否现在去认证？", new CommonDialog.TvClick() {
            @Override
            public void okClick(AlertDialog dialog) {
                startActivity(new Intent(RealYunyingActivity.this, RealNameActivity.class));
                dialog.dismiss();
            }

            @Override
            public void cancelClick(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.rl_shiming, R.id.rl_set_mohe})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_set_mohe: //魔盒
                // Only the exact string "0" starts the web flow; any other stored value falls
                // through to the already-verified toast.
                if (AppDataApi.getInstance().getShareDataStr("is_mohe").equals("0")) {
                    // Each value is appended after "&" as raw concatenated text with no URL
                    // encoding, so WebMoheActivity receives the stored strings exactly as saved.
                    startActivity(new Intent(context, WebMoheActivity.class)
                            .putExtra("url", Contants.MOHE + "&user_mobile=" + AppDataApi.getInstance().getShareDataStr("login_mobile") + "&passback_params=" + AppDataApi.getInstance().getShareDataStr("user_id") + "&identity_code="+ AppDataApi.getInstance().getShareDataStr("idCard")
                                    + "&real_name="+ AppDataApi.getInstance().getShareDataStr("name"))
                            .putExtra("status", "mohe").putExtra("sign", "1").putExtra("title", "运营商认证"));
                } else {
                    showToast("您已进行过运营商认证");
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_shiming:  //身份认证
                // The conventions differ between rows: for is_identify, "1" skips the prompt,
                // while for is_mohe, "0" opens it.
                if (AppDataApi.getInstance().getShareDataStr("is_identify").equals("1")) {
                    showToast("您已实名认证");
                } else {
                    dialogNoIden();
                }
                break;
        }
    }
}
