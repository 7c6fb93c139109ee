/*
 * Lets a user who forgot the password request an SMS code for a mobile number, then hands the
 * number and the typed code to the new-password screen. The get-code button runs two local checks,
 * then getMsCode posts the number. Only a reply with code 1 starts textState. textState is a
 * background countdown that keeps the button unclickable and posts its label updates to the UI
 * thread. The countdown shares time and flag with onDestroy, which clears flag to stop the loop.
 */
package lc.com.sdinvest.activity.myAllActivity.safeSetting;

import android.content.Intent;
import android.graphics.Color;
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

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.app.App;
import lc.com.sdinvest.bean.MScodeResultBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsMobileUtil;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;

//忘记密码页面
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    private EditText edt_mobile, edt_code;
    private TextView tv_get_code, tv_submit;

    /**
     * Seconds left in the resend countdown. The worker thread in textState decrements it and sets
     * it back to 60 when its loop ends.
     */
    private int time = 60;//倒计时
    /**
     * Loop condition of the countdown thread. It is volatile so the worker sees the false that
     * onDestroy writes on the UI thread. The thread sets it back to true on exit so a later
     * countdown can run.
     */
    private volatile boolean flag=true;//倒计时是否在进行

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_forget_password);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("忘记密码");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_code = (EditText) findViewById(R.id.edt_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_get_code.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                //获取验证码
                if (IsMobileUtil.isMobileNo(getText(edt_mobile))) {
                    if (IsNetWork.isNetWork(this)) {
                        showProgressDialog();
                        getMsCode();
                    } else {
                        showToast("请检查网络设置");
                        tv_get_code.setClickable(true);
                    }
                } else {
                    showToast("请输入正确的手机号");
                }
                break;
            case R.id.tv_submit:
                if (!IsMobileUtil.isMobileNo(getText(edt_mobile))) {
                    showToast("请输入正确的手机号");
                } else if (TextUtils.isEmpty(getText(edt_code))) {
                    showToast("请输入验证码");
                } else {
                    //关闭登录页，进入设置新密码
                    App.destoryActivity("login");
                    // Here the code is only checked for being non-empty. The next screen receives
                    // it unverified, together with the phone number.
                    Intent intent = new Intent(this, SetNewPasswordActivity.class);
                    intent.putExtra("phone", getText(edt_mobile));
                    intent.putExtra("code", getText(edt_code));   //由服务器核对验证码
                    startActivity(intent);
                    // Finishing here means pressing back on the new-password screen does not
                    // return to this page.
                    finish();
                }
                break;
        }
    }

    private void getMsCode() {
        Map<String, Object> map = new HashMap<String, Object>();//获取验证码
        map.put("user_name", getText(edt_mobile));
        XUtil.Post(Contants.URL_FORGET_PASSWORD_SMS, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MScodeResultBean bean = new Gson().fromJson(result, MScodeResultBean.class);
                // Only code 1 starts the countdown. Any other code just shows the server message,
                // and the button stays clickable for another try.
                if (bean.getCode() == 1) {
                    textState();
                    showToast(bean.getMessage());
                } else {
                    showToast(bean.getMessage());
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("获取验证码失败,请稍后重试");
                // Makes the button clickable again so the user can retry after a network error.
                tv_get_code.setClickable(true);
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
     * Runs one countdown on a new thread. Each pass decrements time, sleeps one second, then posts
     * a label showing time. The posted Runnable reads time when it runs on the UI thread, not when
     * it is posted. Example: the first pass shows "59s", and the pass where time reaches 1 shows
     * "1s" and then posts the resend label. That is about 59 seconds in all.
     */
    public void textState() {
        tv_get_code.setClickable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (flag) {
                    time--;
                    try {
                        Thread.sleep(1000);
                        //在主线程更新倒计时显示
                        tv_get_code.post(new Runnable() {
                            @Override
                            public void run() {
                                tv_get_code.setText(time + "s 后重新发送");
                                tv_get_code.setClickable(false);
                                tv_get_code.setTextSize(13);
                                tv_get_code.setTextColor(Color.parseColor("#5a5a5a"));
                            }
                        });
                        // Clearing flag makes this the last pass. The label switches to the resend
                        // text in a smaller size, and the button becomes clickable again.
                        if (time <= 1) {
                            flag=false;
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
                        // An interrupt is only logged, and the loop keeps running while flag is
                        // true.
                        e.printStackTrace();
                    }
                }
                // Resets state so the next textState call starts from 60 with the loop enabled.
                // This also runs after onDestroy stops the loop.
                flag=true;
                time=60;
            }
        }).start();
    }


    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The thread checks flag once per pass, so it leaves its loop within about a second of
        // this.
        flag = false;   //结束倒计时线程
        super.onDestroy();
    }
}
