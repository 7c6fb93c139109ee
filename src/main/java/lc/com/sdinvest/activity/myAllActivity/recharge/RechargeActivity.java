/*
 * Takes a recharge amount and hands it to a web payment screen. The confirm button goes through
 * onClick, which checks the typed text before recharge starts WebSinaPayActivity. The amount is
 * passed as typed, together with the recharge URL and fixed labels. The amount is never parsed as
 * a number here. The right-hand header area opens RechargeRecordActivity, and the back area closes
 * this screen.
 */
package lc.com.sdinvest.activity.myAllActivity.recharge;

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

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebSinaPayActivity;
import lc.com.sdinvest.util.Contants;

//充值
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * These two views are found by hand in initView rather than bound, so that lookup must follow
     * setContentView.
     */
    private TextView tv_confirm;
    private EditText et_recharge_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_recharge);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("充值");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
        tvRight.setText("充值记录");
        tvRight.setBackgroundColor(Color.parseColor("#8043bfe8"));
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        et_recharge_money = (EditText) findViewById(R.id.et_recharge_money);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // An empty field stops here with a toast, and no screen is started.
                if (TextUtils.isEmpty(getText(et_recharge_money))) {
                    showToast("请输入充值金额");
                    return;
                }
                // Only a leading dot is rejected. ".5" fails, while "0.5" and "5." both reach
                // recharge.
                if (getText(et_recharge_money).indexOf(".") == 0) {
                    showToast("首位不能为 '.'");
                    return;
                }
                recharge();
                break;
        }
    }

    private void recharge() {
        // The amount is read from the field again here and sent as a string under "money".
        startActivity(new Intent(this, WebSinaPayActivity.class).putExtra("money", getText(et_recharge_money)).
                putExtra("url",Contants.RECHARGE).putExtra("status","recharge").putExtra("title","充值").putExtra("sign","1"));
    }

    @OnClick({R.id.ll_back, R.id.ll_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // This opens the recharge history through the BaseActivity helper startIntent.
                startIntent(RechargeRecordActivity.class);
                break;
        }
    }
}
