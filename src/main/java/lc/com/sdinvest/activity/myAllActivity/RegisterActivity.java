/*
 * Registers a new account in two steps. The send-code button checks the phone format and posts the
 * number to request an SMS code. When that request succeeds, textState starts a background
 * countdown that keeps the button disabled. The register button checks the phone number, a
 * password of at least 8 characters, the letter-and-digit rule, a matching confirmation and a
 * non-empty code. It then posts the name, hashed password, code and optional recommender, and on
 * success stores user_id and opens the real-name screen. The countdown thread and onDestroy share
 * the volatile flag and the time counter.
 */
package lc.com.sdinvest.activity.myAllActivity;

import android.content.Intent;
import android.graphics.Color;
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
import lc.com.sdinvest.activity.myAllActivity.safeSetting.RealNameActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.MScodeResultBean;
import lc.com.sdinvest.bean.Registerbean1;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsMobileUtil;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.StringUtil;
import lc.com.sdinvest.util.UtilMD5;
import lc.com.sdinvest.util.XUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_get_code, tv_xieyi, tv_register;
    private EditText edt_mobile, edt_password, edt_code, edt_phone, edt_confirm_pass;
    /**
     * Seconds shown on the code button. It starts at 60, and the countdown thread resets it to 60
     * when its loop exits.
     */
    private int time = 60;
    /**
     * Keeps the countdown loop running. It is volatile so that a false written by onDestroy on the
     * UI thread is seen by the countdown thread.
     */
    private volatile boolean flag = true;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_register);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("注册");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
        // edt_phone fills the request's recommender_name, while edt_mobile is the account's phone
        // number.
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_confirm_pass = (EditText) findViewById(R.id.edt_confirm_pass);
        edt_code = (EditText) findViewById(R.id.edt_code);
        tv_get_code = ((TextView) findViewById(R.id.tv_get_code));
        tv_get_code.setOnClickListener(this);
        tv_xieyi = ((TextView) findViewById(R.id.tv_xieyi));
        tv_xieyi.setOnClickListener(this);
        tv_register = ((TextView) findViewById(R.id.tv_register));
        tv_register.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                //发送验证码
                if (!IsMobileUtil.isMobileNo(getText(edt_mobile))) {
                    showToast("请输入正确的手机号");
                    return;
                }
                // Here the dialog is shown only after the network check passes, so the offline
                // branch has nothing to hide.
                if (IsNetWork.isNetWork(this)) {
                    showProgressDialog();
                    getMsCode();
                } else {
                    showToast("请检查网络设置");
                }
                break;
            case R.id.tv_register:
                //注册
                if (!IsMobileUtil.isMobileNo(getText(edt_mobile))) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(getText(edt_password)) || getText(edt_password).length() < 8) {
                    showToast("密码为空或长度不足8位");
                    return;
                }
                if (!StringUtil.isLetterDigit(getText(edt_password))) {
                    showToast("密码必须同时包含字母与数字");
                    return;
                }
                // The comparison is exact, so a trailing space in only one of the two fields
                // counts as a mismatch.
                if (!getText(edt_password).equals(getText(edt_confirm_pass))) {
                    showToast("两次填写的密码不同");
                    return;
                }
                // The code is only checked for being non-empty before it is sent.
                if (TextUtils.isEmpty(getText(edt_code))) {
                    showToast("请输入验证码");
                    return;
                }
                showProgressDialog();
                if (IsNetWork.isNetWork(this)) {
                    register();
                } else {
                    showToast("请检查网络设置");
                    hideProgressDialog();
                }
                break;

            case R.id.tv_xieyi:
                startActivity(new Intent(RegisterActivity.this, WebActivity.class)
                        .putExtra("title", "注册协议")
                        .putExtra("sign", "4")
                        .putExtra("url", Contants.REGISTER_XIEYI)
                        .putExtra("status", ""));
                break;
        }
    }

    /**
     * 注册网络请求
     */
    private void register() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_name", getText(edt_mobile));
        map.put("user_pass", UtilMD5.MD5EncodeCount(getText(edt_password).trim(), "", 1));
        map.put("verification", getText(edt_code));
        // An empty recommender is still sent as an empty string, so the request always carries the
        // recommender_name key.
        if (!TextUtils.isEmpty(getText(edt_phone))) {
            map.put("recommender_name", getText(edt_phone));
        } else {
            map.put("recommender_name", "");
        }
        XUtil.Post(Contants.URL_REGISTER, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Registerbean1 bean = new Gson().fromJson(result, Registerbean1.class);
                if (bean.getCode() == 1) {
                    showToast(bean.getMessage());
                    // Only user_id is stored; registration writes neither avatar nor login_mobile.
                    AppDataApi.getInstance().setShareData("user_id", bean.getId());
                    showToast("注册成功");
                    // The real-name screen starts before this one finishes, so back from there
                    // does not return to registration.
                    startIntent(RealNameActivity.class);
                    finish();
                } else {
                    showToast(bean.getMessage());
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("fail", "" + ex.getMessage());
                showToast("注册失败,请稍后重试");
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
     * 获取短信验证码
     */
    private void getMsCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_name", getText(edt_mobile));
        XUtil.Post(Contants.URL_MS_CODE, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MScodeResultBean bean = new Gson().fromJson(result, MScodeResultBean.class);
                // The countdown starts only on code 1; any other code leaves the button clickable
                // for another try.
                if (bean.getCode() == 1) {
                    showToast(bean.getMessage());
                    textState();
                } else {
                    showToast(bean.getMessage());
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("fail", "" + ex.getMessage());
                showToast("获取验证码失败,请稍后重试");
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

    //	按钮倒计时方法
    public void textState() {
        // The button is disabled at once, before the first one-second tick, so another tap cannot
        // start a second countdown thread.
        tv_get_code.setClickable(false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Each pass decrements time, sleeps one second and posts a label. Posted runnables
                // read time when they run, not when they are posted. Starting from 60, the labels
                // run 59s, 58s and so on down to 1s, about 59 seconds in all.
                while (flag) {
                    time--;
                    try {
                        Thread.sleep(1000);

                        tv_get_code.post(new Runnable() {
                            @Override
                            public void run() {
                                tv_get_code.setText(time + "s");
                                tv_get_code.setClickable(false);
                                tv_get_code.setTextSize(13);
                                tv_get_code.setTextColor(Color.parseColor("#5a5a5a"));
                            }
                        });
                        // When time reaches 1 the loop ends, and the "重新发送" label posted here
                        // replaces the "1s" label posted just before it and makes the button
                        // clickable again.
                        if (time <= 1) {
                            flag = false;
                            tv_get_code.post(new Runnable() {

                                @Override
                                public void run() {
                                    tv_get_code.setText("重新发送");
                                    tv_get_code.setClickable(true);
                                    tv_get_code.setTextSize(11);
                                    tv_get_code.setTextColor(Color.parseColor("#5a5a5a"));
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Restores the starting state so that a later textState call counts down from 60
                // again.
                flag = true;
                time = 60;

            }
        }).start();
    }

    @OnClick({R.id.ll_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The loop only checks flag after its current one-second sleep, so the thread can still
        // post one label update after the activity is destroyed.
        flag = false;   //结束倒计时线程
        super.onDestroy();
    }
}
