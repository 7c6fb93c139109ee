/*
 * Shows a credit loan's amount, rate, purpose and term from the launching intent, and on
 * confirmation sends the same amount, rate, term and id on to WebActivity for contract signing.
 * The submit button first opens a CommonDialog reminder. Only its OK branch registers this screen
 * under "borrow_info" and starts the web page, so cancelling leaves the user here.
 * CheckingActivity passes that same key to App.destoryActivity once a submission succeeds. A press
 * outside a focused EditText hides the soft keyboard before the touch is dispatched normally.
 */
package lc.com.sdinvest.activity.borrowMoney.credit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebActivity;
import lc.com.sdinvest.app.App;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.view.CommonDialog;

//借款信息界面

public class BorrowInfoActivity extends BaseActivity {


    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_rate)
    TextView tvRate;
    @BindView(R.id.tv_use)
    TextView tvUse;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_huankuan)
    TextView tvHuankuan;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window content instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View view= LayoutInflater.from(this).inflate(R.layout.activity_borrow_info,null);
        setContentView(view);
        // Binding has to come after setContentView and before initData, because initData writes to
        // the bound views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        tvTitle.setText("借款信息");
        rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);
        // Each extra is shown as received with a unit appended, so a money extra of "5000" shows
        // "5000元". A missing extra shows as "null" plus the unit, because string concatenation
        // turns null into that text.
        tvMoney.setText(getIntent().getStringExtra("money")+"元");
        tvRate.setText(getIntent().getStringExtra("rate")+"%");
        tvUse.setText(getIntent().getStringExtra("use"));
        tvDuration.setText(getIntent().getStringExtra("day")+"天");

    }

    @OnClick({R.id.tv_submit, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                CommonDialog commonDialog=new CommonDialog(this);
                commonDialog.commonDialog("特别提醒！", "请根据您实际的还款能力提交借款申请", new CommonDialog.TvClick() {
                    @Override
                    public void okClick(AlertDialog dialog) {
                        // Registered before leaving, so that CheckingActivity can later close this
                        // screen through the "borrow_info" key.
                        App.addDestoryActivity(BorrowInfoActivity.this,"borrow_info");
                        // The amount, rate, term and id are read again from this activity's own
                        // intent, so WebActivity gets the values this screen was opened with. The
                        // name, url, status, sign, title and type extras are fixed values for the
                        // credit contract flow.
                        startActivity(new Intent(context, WebActivity.class)
                                .putExtra("money",getIntent().getStringExtra("money"))
                                .putExtra("rate",getIntent().getStringExtra("rate"))
                                .putExtra("day",getIntent().getStringExtra("day"))
                                .putExtra("id",getIntent().getStringExtra("id"))
                                .putExtra("name","信用借款")
                                .putExtra("url", Contants.FADADA_HAND)
                                .putExtra("status","hand")
                                .putExtra("sign","1")
                                .putExtra("title","合同签署")
                                .putExtra("type","credit"));
                        dialog.dismiss();
                    }

                    @Override
                    public void cancelClick(AlertDialog dialog) {
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.ll_back:
                this.finish();
                break;
        }
    }
    //隐藏软件盘的操作代码
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // Only a press (ACTION_DOWN) can hide the keyboard. The check runs before the event is
        // dispatched, so the touched view still receives the press.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isShouldHideInput returns true only for a non-null EditText, so v cannot be null
            // when it is dereferenced below.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true when the focused view is an EditText and the touch falls outside its rectangle
     * in window coordinates. The bounds are strict, so a touch on an edge counts as outside. With
     * an EditText at (20,100) sized 300x50, a touch at (320,120) returns true and one at (200,120)
     * returns false. Any other focused view, or no focused view, returns false.
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
