/*
 * Runs the security settings screen, with rows for the login password, bank card and trade
 * password, driven by flags in AppDataApi shared data. The login-password row opens the same
 * validation dialog as SafeInfoActivity. Here, though, setNewPass runs both passwords through
 * UtilMD5.MD5EncodeCount before posting to Contants.ALERT_PASSWORD, and success clears the session
 * keys and forces a new login. The trade-password row opens WebSinaPayActivity with a set or
 * change URL depending on is_password. The bank card row goes to BankCardActivity, or to
 * LoginActivity when user_id is empty.
 */
package lc.com.sdinvest.activity.myAllActivity.safeSetting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import lc.com.sdinvest.activity.myAllActivity.LoginActivity;
import lc.com.sdinvest.activity.myAllActivity.bankCard.BankCardActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebSinaPayActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.app.App;
import lc.com.sdinvest.bean.CommonBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.StringUtil;
import lc.com.sdinvest.util.UtilMD5;
import lc.com.sdinvest.util.XUtil;
import lc.com.sdinvest.view.CommonDialog;

public class SafeSettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    private RelativeLayout rl_bank_card, rl_modify_login_pass;
    /**
     * Only dialog is assigned in this class; it holds the latest password dialog so the request
     * callback can dismiss it.
     */
    private AlertDialog dialog, dialogNoIden, dialogNoCard;

    private boolean isWrite = false;
    private String name = "";
    private String idCard = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_safe_setting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("安全设置");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
        rl_modify_login_pass = (RelativeLayout) findViewById(R.id.rl_modify_login_pass);
        rl_bank_card = (RelativeLayout) findViewById(R.id.rl_bank_card);
        rl_bank_card.setOnClickListener(this);

        rl_modify_login_pass.setOnClickListener(this);
        // The label is read only once, at creation, while onViewClicked rereads is_password on
        // every tap. If the flag changes while this screen stays open, the label can disagree with
        // the page that opens.
        if (AppDataApi.getInstance().getShareDataStr("is_password").equals("0")) {
            tvPwd.setText("设置交易密码");
        } else {
            tvPwd.setText("修改交易密码");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reached from the forget-password link inside the password dialog, which uses this
            // activity as its click listener.
            case R.id.tv_forget_password:
                startIntent(ForgetPasswordActivity.class);
                break;
            case R.id.rl_modify_login_pass:
                // This row opens the dialog without a user_id check; the id sent later is whatever
                // user_id currently holds.
                dialogModifyPass();
                break;
            case R.id.rl_bank_card:
                // When user_id is empty, a toast is shown and LoginActivity starts, but this
                // screen stays open underneath.
                if (TextUtils.isEmpty(AppDataApi.getInstance().getShareDataStr("user_id"))) {
                    showToast("请先登录");
                    startIntent(LoginActivity.class);
                } else {
                    startIntent(BankCardActivity.class);
                }
                break;
        }
    }

    /**
     * Each call builds a new dialog and overwrites the dialog field. Checks run in order, and only
     * the first failure is reported. For example, old "abcd1234", new "abc12345" and a mismatched
     * confirm "abc12346" stop at the equality check.
     */
    public void dialogModifyPass() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        dialog = adb.create();
        View view = this.getLayoutInflater().inflate(R.layout.dialog_modify_password, null);
        TextView tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
        tv_mobile.setText("" + AppDataApi.getInstance().getShareDataStr("login_mobile"));
        TextView tv_forget_password = (TextView) view.findViewById(R.id.tv_forget_password);
        tv_forget_password.setOnClickListener(this);
        final EditText old_pass = (EditText) view.findViewById(R.id.edt_old_pass);
        final EditText new_pass = (EditText) view.findViewById(R.id.edt_new_pass);
        final EditText confirm_pass = (EditText) view.findViewById(R.id.edt_confirm_pass);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Old-password checks cover presence and a minimum length of 8; new-password
                // checks add the letter-and-digit rule and the match with the confirm field.
                if (TextUtils.isEmpty(getText(old_pass))) {
                    showToast("请输入旧密码");
                } else if (getText(old_pass).length() < 8) {
                    showToast("密码长度不足8位");
                } else if (TextUtils.isEmpty(getText(new_pass))) {
                    showToast("请输入新密码");
                } else if (getText(new_pass).length() < 8) {
                    showToast("新密码长度不足8位");
                } else if (!StringUtil.isLetterDigit(getText(new_pass))) {
                    showToast("新密码需同时包含数字和字母");
                } else if (!getText(confirm_pass).equals(getText(new_pass))) {
                    showToast("两次输入的密码不相同");
                } else {
                    setNewPass(getText(old_pass), getText(new_pass));
                }
            }
        });
        // Zero spacing lets the inflated layout fill the dialog without the default insets.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();

    }

    /**
     * Both passwords are passed through UtilMD5.MD5EncodeCount with "" and 1 as the extra
     * arguments, so the transformed values are sent rather than the typed text.
     */
    private void setNewPass(String old_password, String new_password) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", AppDataApi.getInstance().getShareDataStr("user_id"));
        map.put("old_pass",  UtilMD5.MD5EncodeCount(old_password,"",1));
        map.put("user_pass", UtilMD5.MD5EncodeCount(new_password,"",1));
        XUtil.Post(Contants.ALERT_PASSWORD, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = new Gson().fromJson(result, CommonBean.class);
                // A code of 1 is the only success path; other codes show the server message and
                // keep the dialog open.
                if (bean.getCode() == 1) {
                    // Blanking user_id, login_mobile and borrow_status logs the user out locally
                    // before LoginActivity is opened.
                    AppDataApi.getInstance().setShareData("user_id", "");
                    AppDataApi.getInstance().setShareData("login_mobile", "");
                    AppDataApi.getInstance().setShareData("borrow_status", "");
                    dialog.dismiss();
                    // Finishes the activities registered under "safeSetting", then this one, and
                    // then starts LoginActivity.
                    App.destoryActivity("safeSetting");
                    finish();
                    startIntent(LoginActivity.class);
                    finish();
                } else {
                    showToast(bean.getMessage());
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Concatenating with "" turns a null exception message into the text "null" before
                // logging.
                Log.e("fail", "" + ex.getMessage());
                showToast("修改失败,请稍后重试");
                hideProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void dialogNoIden() {
        // OK opens RealNameActivity and then dismisses; cancel only dismisses, leaving this screen
        // in place.
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.commonDialog("未实名认证！", "您还没有实名认证，是否现在去认证？", new CommonDialog.TvClick() {
            @Override
            public void okClick(AlertDialog dialog) {
                startActivity(new Intent(SafeSettingActivity.this, RealNameActivity.class));
                dialog.dismiss();
            }

            @Override
            public void cancelClick(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * rl_set_trade_pwd and ll_back are wired through ButterKnife, unlike the rows routed through
     * onClick.
     */
    @OnClick({R.id.ll_back, R.id.rl_set_trade_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_set_trade_pwd:   //交易密码
                // "0" opens SET_TRADE_PWD with status "setPwd"; any other value opens
                // CHANGE_TRADE_PWD with status "changePwd". Both pass sign "1" and a title to
                // WebSinaPayActivity.
                if (AppDataApi.getInstance().getShareDataStr("is_password").equals("0")) {
                    startActivity(new Intent(this, WebSinaPayActivity.class)
                            .putExtra("url", Contants.SET_TRADE_PWD).putExtra("status", "setPwd").putExtra("title", "设置交易密码").putExtra("sign", "1"));
                } else {
                    startActivity(new Intent(this, WebSinaPayActivity.class)
                            .putExtra("url", Contants.CHANGE_TRADE_PWD).putExtra("status", "changePwd").putExtra("title", "修改交易密码").putExtra("sign", "1"));
                }
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
