/*
 * Collects a withdrawal amount and checks it against the balance passed in the Intent extra
 * "money". It then opens `WebSinaPayActivity` with status "withdraw", the `Contants.WITHDRAW`
 * endpoint and header style "1". The header's right button opens the withdrawal record list.
 */
package lc.com.sdinvest.activity.myAllActivity.withdraw;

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

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_withdraw_money;
    private String status = "0";
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    private TextView mTvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("提现");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
        tvRight.setText("提现记录");
        tvRight.setBackgroundColor(Color.parseColor("#8043bfe8"));
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        et_withdraw_money = (EditText) findViewById(R.id.et_withdraw_money);
        // The hint shows the caller-supplied balance, which is also the upper limit used in
        // `onClick`.
        et_withdraw_money.setHint("最大可提现金额为" + getIntent().getStringExtra("money") + "元");
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Checks run in order: empty input, a leading '.', then amount above balance. For
                // example, ".5" is rejected by the second check. With a balance of "100", "100.5"
                // fails the third check, while "100" passes because the comparison is strictly
                // greater-than.
                if (TextUtils.isEmpty(et_withdraw_money.getText().toString())) {
                    showToast("请输入提现金额");

                } else {
                    if (getText(et_withdraw_money).indexOf(".") == 0) {
                        showToast("首位不能为 '.'");
                    } else {
                        if (Double.parseDouble(et_withdraw_money.getText().toString()) > Double.parseDouble(getIntent().getStringExtra("money"))) {
                            showToast("对不起，您的余额不足");
                        } else {
                            withdraw();
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The entered text travels as "money"; `WebSinaPayActivity` posts it together with the stored
     * user id.
     */
    private void withdraw() {
        startActivity(new Intent(this, WebSinaPayActivity.class).
                putExtra("money", getText(et_withdraw_money))
                .putExtra("url", Contants.WITHDRAW)
                .putExtra("status", "withdraw")
                .putExtra("title", "提现").putExtra("sign", "1"));
    }

    @OnClick({R.id.ll_back, R.id.ll_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                startIntent(WithDrawRecordActivity.class);
                break;
            default:
                break;
        }
    }

}
