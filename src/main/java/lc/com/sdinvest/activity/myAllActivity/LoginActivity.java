/*
 * Logs a user in with a phone number and password. The login button checks the number format and
 * that the password is not empty, then shows a progress dialog and posts the user name with an
 * MD5-derived password if a network is available. When the server returns code 1, the user id,
 * avatar and mobile are saved to shared data. sendToken then posts the stored push token with that
 * user id, and the screen closes when that second request ends, whatever its result. The register
 * and forgot-password links record this activity with App under "login" before opening the next
 * screen.
 */
package lc.com.sdinvest.activity.myAllActivity;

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
import lc.com.sdinvest.activity.myAllActivity.safeSetting.ForgetPasswordActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.app.App;
import lc.com.sdinvest.bean.Registerbean1;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsMobileUtil;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.UtilMD5;
import lc.com.sdinvest.util.XUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are looked up with findViewById in initView rather than bound by ButterKnife, so
     * they stay null until initView runs.
     */
    private TextView btn_login, tv_register, tv_forget_password, tv_fuwu;
    private EditText login_username, login_password;
    /**
     * Holds the trimmed password of the latest login attempt and is set in login.
     */
    private String password;

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_login);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("用户登录");
        rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);
        btn_login = (TextView) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        // Prefills the user name with the mobile saved by the last successful login; when nothing
        // is stored the field stays blank.
        String mobile = AppDataApi.getInstance().getShareDataStr("login_mobile", null);

        login_username = (EditText) findViewById(R.id.edt_login_username);
        login_password = (EditText) findViewById(R.id.edt_login_password);
        if (!TextUtils.isEmpty(mobile)) {
            login_username.setText(mobile + "");
        }

        tv_register = ((TextView) findViewById(R.id.tv_register));
        tv_forget_password = ((TextView) findViewById(R.id.tv_forget_password));
        tv_fuwu = (TextView) findViewById(R.id.tv_fuwu);
        tv_register.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        tv_fuwu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_password:
                // The same "login" key is recorded before opening registration.
                App.addDestoryActivity(this, "login");
                startIntent(ForgetPasswordActivity.class);
                break;
            case R.id.btn_login:
                if (!IsMobileUtil.isMobileNo(login_username.getText().toString())) {
                    showToast("请输入正确的手机号");
                    return;
                }
                // Only emptiness is checked here; there is no length or letter-and-digit rule as
                // there is in registration.
                if (TextUtils.isEmpty(getText(login_password))) {
                    showToast("请输入正确的密码");
                    return;
                }
                // The dialog is shown before the network check, so the offline branch has to hide
                // it again.
                showProgressDialog();
                if (IsNetWork.isNetWork(this)) {
                    login();
                } else {
                    showToast("请检查网络设置");
                    hideProgressDialog();
                }
                break;
            case R.id.tv_register:
                App.addDestoryActivity(this, "login");
                startIntent(RegisterActivity.class);
                break;
            case R.id.tv_fuwu:
                // Opens the agreement page with the same URL and sign "4" that the registration
                // screen uses.
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("title", "服务协议")
                        .putExtra("sign", "4")
                        .putExtra("url", Contants.REGISTER_XIEYI)
                        .putExtra("status", ""));
                break;
        }
    }

    private void login() {
        String userName = getText(login_username);
        // The password is trimmed before hashing, but the user name is sent as getText returns it.
        password = getText(login_password).trim();
        Map<String, Object> map = new HashMap<>();
        map.put("user_name", userName);
        // Only the hashed form of the password goes into the request map.
        map.put("user_pass", UtilMD5.MD5EncodeCount(password, "", 1));
        XUtil.Post(Contants.URL_LOGIN, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Registerbean1 bean = new Gson().fromJson(result, Registerbean1.class);
                // Code 1 means success; any other code only shows the server's message and leaves
                // the user on this screen.
                if (bean.getCode() == 1) {
                    showToast(bean.getMessage());
                    // sendToken reads user_id straight back from shared data, so it must be
                    // written before sendToken is called.
                    AppDataApi.getInstance().setShareData("user_id", String.valueOf(bean.getId()));
                    AppDataApi.getInstance().setShareData("avatar", bean.getTouxiang());
                    AppDataApi.getInstance().setShareData("login_mobile", getText(login_username));

                    // sendToken is asynchronous, so the hideProgressDialog call below runs as soon
                    // as the token request starts, not when it ends.
                    sendToken();							//发送推送Token

                } else {
                    showToast(bean.getMessage());
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("fail", "" + ex.getMessage());
                showToast("登录失败,请稍后重试");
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

    /**
     * Posts the saved user id, the stored push token and the platform "Android". Success with any
     * code and an error both end in finish(), so the login screen closes once this request ends.
     */
    private void sendToken() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        map.put("token", AppDataApi.getInstance().getShareDataStr("token"));
        map.put("app_model", "Android");
        XUtil.Post(Contants.SEND_TOKEN, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Registerbean1 bean = new Gson().fromJson(result, Registerbean1.class);
                if (bean.getCode() == 1) {
                    finish();
                } else {
                    finish();
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("fail", "" + ex.getMessage());
                finish();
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
     * Closes the screen without saving anything.
     */
    @OnClick({R.id.ll_back})
    public void onViewClicked() {
        finish();
    }
}
