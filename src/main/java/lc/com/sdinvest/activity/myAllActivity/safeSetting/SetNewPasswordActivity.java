/*
 * Lets a user set a new password after phone verification, using the phone number and code that
 * arrive as intent extras. initView shows the phone masked, and onClick checks the two password
 * fields before sureAlert posts them to the server. The progress dialog is opened before the
 * request and is hidden by the success or error callback. On a success code the login screen opens
 * and this one closes; otherwise the server's message is shown and the user stays here.
 */
package lc.com.sdinvest.activity.myAllActivity.safeSetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.activity.myAllActivity.LoginActivity;
import lc.com.sdinvest.bean.Registerbean1;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.StringUtil;
import lc.com.sdinvest.util.UtilMD5;
import lc.com.sdinvest.util.XUtil;

import org.xutils.common.Callback;

public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Plain fields filled by findViewById in initView rather than by ButterKnife, so they stay
     * null until initView runs.
     */
    private EditText edt_new_pass;
    private EditText edt_confirm_pass;
    private TextView tv_mobile;
    private TextView tv_confirm;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("设置新密码");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
        edt_new_pass = (EditText) findViewById(R.id.edt_new_pass);
        edt_confirm_pass = (EditText) findViewById(R.id.edt_confirm_pass);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        // The phone extra is shown with its middle four digits masked: for "12345678901",
        // substring(0, 3) gives "123" and substring(7, 11) gives "8901", so the label reads
        // "123****8901". The slices assume an 11-digit number.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("phone"))) {
            StringBuffer buffer = new StringBuffer(getIntent().getStringExtra("phone"));
            tv_mobile.setText(buffer.substring(0, 3) + "****" + buffer.substring(7, 11));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Checks run in this order and stop at the first failure, so each tap shows at
                // most one toast.
                if (TextUtils.isEmpty(getText(edt_new_pass))) {
                    showToast("请输入新密码");
                } else if (getText(edt_new_pass).length() < 8) {
                    showToast("新密码少于8个字符");
                } else if (!StringUtil.isLetterDigit(getText(edt_new_pass))) {  //判断是否同时包含字母与数字
                    showToast("密码必须同时包含字母与数字");
                } else if (!getText(edt_new_pass).equals(getText(edt_confirm_pass))) {
                    showToast("两次密码不相同");
                } else {
                    // The dialog is shown before the request starts and is hidden in the success
                    // and error callbacks.
                    if (IsNetWork.isNetWork(this)) {
                        showProgressDialog();
                        sureAlert();
                    } else {
                        showToast("请检查网络设置");
                    }

                }
                break;
        }
    }

    private void sureAlert() {
        Map<String, Object> map = new HashMap<>();
        // Only the output of UtilMD5.MD5EncodeCount goes into the request; phone and code are
        // passed through unchanged from the extras the previous screen supplied.
        map.put("user_pass", UtilMD5.MD5EncodeCount(getText(edt_new_pass), "", 1));
        map.put("user_phone", getIntent().getStringExtra("phone"));
        map.put("verification", getIntent().getStringExtra("code"));
        XUtil.Post(Contants.URL_SET_NEW_PASS, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Registerbean1 bean = new Gson().fromJson(result, Registerbean1.class);
                // A code of 1 is the only success case: the server's message is shown, login opens
                // and this screen closes. Any other code leaves the user here with the message.
                if (bean.getCode() == 1) {
                    showToast(bean.getMessage());
                    startIntent(LoginActivity.class);
                    finish();
                } else {
                    showToast(bean.getMessage());
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("重置密码失败,请稍后重试");
                hideProgressDialog();
            }

            // Cancellation and completion do nothing, so only onSuccess and onError dismiss the
            // dialog.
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
