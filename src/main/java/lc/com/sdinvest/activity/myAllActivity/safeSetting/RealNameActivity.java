/*
 * Collects a real name and an ID card number, checks them locally, and posts them with the stored
 * user id to the real-name endpoint. On confirm the checks run in order: empty name, empty number,
 * then IdCardUtil, where isCorrect() returning 0 means valid. A reply with code 1 moves on to
 * AddBankCardActivity and closes this screen. Any other code shows the server's response_message.
 */
package lc.com.sdinvest.activity.myAllActivity.safeSetting;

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
import lc.com.sdinvest.activity.myAllActivity.bankCard.AddBankCardActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.CommonBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IdCardUtil;
import lc.com.sdinvest.util.XUtil;

/*
* 实名认证
 */
public class RealNameActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_card_number)
    EditText etCardNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("实名认证");
        rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);
    }

    @OnClick({R.id.ll_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                //确定
                if (TextUtils.isEmpty(getText(etRealName))) {
                    showToast("请输入您的真实姓名");
                } else if (TextUtils.isEmpty(getText(etCardNum))) {
                    showToast("请输入您真实的身份证号码");
                } else if (new IdCardUtil(getText(etCardNum)).isCorrect() != 0) {
                    showToast("请输入正确的身份证号码");
                } else {
                    // The dialog shown here is hidden in both onSuccess and onError.
                    showProgressDialog();
                    realName();
                }
                break;
            case R.id.ll_back:
                //返回
                finish();
                break;
        }
    }

    private void realName() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Sends userid from shared data, and cert_no and real_name exactly as typed.
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        map.put("cert_no", getText(etCardNum));
        map.put("real_name", getText(etRealName));
        XUtil.Post(Contants.REAL_NAME, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = new Gson().fromJson(result, CommonBean.class);
                if (bean.getCode() == 1) {
                    showToast("认证成功");
                    // A successful verification leads straight to adding a bank card. finish
                    // removes this page so back does not return to it.
                    startIntent(AddBankCardActivity.class);
                    finish();
                } else {
                    showToast(bean.getResponse_message());
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("fail", "" + ex.getMessage());
                // A network error shows a generic retry message, since there is no server message
                // to show.
                showToast("认证失败,请稍后重试");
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

}
