/*
 * Shows one interest-rate coupon for the signed-in user and lets them claim it. On create it posts
 * the stored user id to the coupon query endpoint, fills the rate, expiry and claim-button state
 * from the reply, and copies the reply's shiming value into a field. A tap on the claim button
 * reads that field: 0 opens a dialog offering real-name verification, and any other value posts
 * the claim request and greys the button on success. A progress dialog is shown before each
 * request and hidden in its success and error callbacks.
 */
package lc.com.sdinvest.activity.server;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.RealNameActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.borrow.BorrowJudgeBean;
import lc.com.sdinvest.bean.server.JiaXiQuanBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.StringUtil;
import lc.com.sdinvest.util.XUtil;
import lc.com.sdinvest.view.CommonDialog;

/*
加息券
* */
public class JiaxiQuanActivity extends BaseActivity {

    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_jiaxi_word)
    TextView tvJiaxiWord;
    @BindView(R.id.tv_jaixi)
    TextView tvJaixi;
    @BindView(R.id.tv_youxiao)
    TextView tvYouxiao;
    @BindView(R.id.tv_get)
    TextView tvGet;
    /**
     * Verification flag copied from the query reply. It stays 0 until a reply with code 1 arrives,
     * so a tap before then, or after a failed query, takes the verification-dialog path.
     */
    private int shiming = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaxi_quan);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("领取加息券");
        rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);
    }

    private void initData() {
        showProgressDialog();
        seeQuan();
    }

    /*
    查看加息券
    * */
    private void seeQuan() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        XUtil.Post(Contants.JIAXI_QUAN, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JiaXiQuanBean bean = new Gson().fromJson(result, JiaXiQuanBean.class);
                // Only code 1 updates the views and the flag. Any other code leaves the layout's
                // initial text and shiming at 0, but the progress dialog is still hidden below.
                if (bean.getCode() == 1) {
                    tvJaixi.setText("加息券 +" + bean.getRate() + "%");
                    tvJiaxiWord.setText(bean.getRate() + "%加息券");
                    tvYouxiao.setText("有效期到" + StringUtil.timeStamp2time(bean.getDeadline(), "yyyy.MM.dd"));
                    // Status is compared as a string. "0" means not yet claimed, so the button is
                    // enabled and red. Any other value shows the grey, unclickable "already
                    // claimed" state.
                    if (bean.getStatus().equals("0")) {
                        tvGet.setClickable(true);
                        tvGet.setText("立即领取");
                        tvGet.setTextColor(Color.parseColor("#FF0000"));
                        tvGet.setBackgroundResource(R.drawable.bg_tv_red_stroke);
                    } else {
                        tvGet.setClickable(false);
                        tvGet.setText("已经领取");
                        tvGet.setTextColor(Color.parseColor("#cfcfcf"));
                        tvGet.setBackgroundResource(R.drawable.bg_tv_stroke_grey);
                    }
                    shiming = bean.getShiming();
                }
                // The hide call sits outside the code check, so the dialog closes for every reply
                // that reaches onSuccess.
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged and no message is shown. Hiding the dialog here keeps
                // the screen usable.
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

    /*
    领取加息券
    * */
    private void getQuan() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        XUtil.Post(Contants.GET_JIAXI_QUAN, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The claim reply is parsed with BorrowJudgeBean, and only its code and message
                // are read.
                BorrowJudgeBean bean = new Gson().fromJson(result, BorrowJudgeBean.class);
                if (bean.getCode() == 1) {
                    showToast("领取成功");
                    // This sets the same grey, unclickable state that seeQuan uses for a non-zero
                    // status, so a second tap cannot send another claim.
                    tvGet.setClickable(false);
                    tvGet.setText("已经领取");
                    tvGet.setTextColor(Color.parseColor("#cfcfcf"));
                    tvGet.setBackgroundResource(R.drawable.bg_tv_stroke_grey);
                } else {
                    // On a refused claim the server's message is shown and the button stays
                    // enabled, so the user can try again.
                    showToast(bean.getMessage());
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    @OnClick({R.id.ll_back, R.id.tv_get})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_get:
                // The progress dialog is shown before branching. The unverified branch hides it at
                // once, and otherwise getQuan's callbacks hide it.
                showProgressDialog();
                // shiming is set only by seeQuan, which runs from onCreate. Returning from the
                // verification screen therefore leaves the value unchanged until the activity is
                // created again.
                if (shiming == 0) {
                    hideProgressDialog();
                    dialogNoIden();
                } else {
                    getQuan();
                }
        }
    }

    /*
     * 提示先实名认证弹窗
     * */
    public void dialogNoIden() {
        // OK starts RealNameActivity and then dismisses the dialog. Cancel only dismisses it.
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.commonDialog("未实名认证！", "您还没有实名认证，是否现在去认证？", new CommonDialog.TvClick() {
            @Override
            public void okClick(AlertDialog dialog) {
                startActivity(new Intent(JiaxiQuanActivity.this, RealNameActivity.class));
                dialog.dismiss();
            }

            @Override
            public void cancelClick(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }
}
