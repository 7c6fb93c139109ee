/*
 * Collects a collateral loan application form and hands it on to PledgePicActivity. The amount and
 * term come in through the intent. The loan use and collateral type are chosen from
 * PersonalInfoDialog pickers filled by initList, and the name, phone and details are typed in. A
 * "type" extra of "com" fixes the collateral to the company loan label and disables its picker.
 * Submitting checks the fields in a fixed order and shows one toast for the first failure. If all
 * pass, it starts PledgePicActivity with the form and registers this screen under "pledge", so a
 * later App.destoryActivity("pledge") call can close it.
 */
package lc.com.sdinvest.activity.borrowMoney.pledge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.app.App;
import lc.com.sdinvest.util.IsMobileUtil;
import lc.com.sdinvest.view.PersonalInfoDialog;

//抵押表单填写页面

public class PledgeActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_use)
    TextView tvUse;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_detail)
    EditText tvDetail;
    @BindView(R.id.tv_diya_type)
    TextView tvDiyaType;

    /**
     * Option lists for the use and collateral pickers. The picker callbacks index into them with
     * the chosen position.
     */
    private List<String> uses;
    private List<String> types;
    @BindView(R.id.ll_diya_type)
    RelativeLayout llDiyaType;

    /**
     * Copy of the intent's "type" extra. Only the value "com" changes the form.
     */
    private String type="";
    @BindView(R.id.iv_go)
    ImageView ivGo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view= LayoutInflater.from(context).inflate(R.layout.bm_pledge,null);
        setContentView(view);
        ButterKnife.bind(this);
        // initView needs the bound views. initList fills the lists that the pickers read later.
        initView();
        initList();
    }

    private void initView() {
        tvTitle.setText("抵押借款");
        rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);
        // The money extra must be an integer string. It is shown in units of ten thousand using
        // integer division, so "150000" shows "15万元" and "15000" shows "1万元".
        tvMoney.setText(Integer.valueOf(getIntent().getStringExtra("money"))/10000+"万元");
        // The term extra is in months on this screen. Submission converts it to days.
        tvDuration.setText(getIntent().getStringExtra("day")+"个月");
        type=getIntent().getStringExtra("type");
        // The "type" extra must be present because equals is called on it. For "com", the arrow is
        // hidden and the row is made non-clickable. This has to happen after binding, because
        // setting the click listener during bind makes the row clickable again.
        if(type.equals("com")){
            tvDiyaType.setTextColor(Color.BLACK);
            tvDiyaType.setText("企业贷");
            ivGo.setVisibility(View.GONE);
            llDiyaType.setClickable(false);
        }

    }

    /**
     * Choices for the two picker dialogs. The dialog callbacks read these lists by the chosen
     * position. They are filled here on the UI thread, before either picker can be tapped.
     */
    private void initList() {
        uses=new ArrayList<>();
        types=new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                uses.add("生产经营");
                uses.add("短期借款");
                uses.add("其他");

                // types holds only the house and car labels. The company label 企业贷 appears only
                // through the "com" intent type.
                types.add("房产抵押");
                types.add("车辆抵押");
            }
        }).run();
    }

    @OnClick({R.id.ll_use, R.id.ll_diya_type, R.id.tv_commit,R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_use:
                // The picker receives the uses list and reports back a position, which is looked
                // up again in the same list.
                PersonalInfoDialog useDialog=new PersonalInfoDialog(this, uses, new PersonalInfoDialog.DateChooseInterface() {
                    @Override
                    public void getDatePosition(int position) {
                        tvUse.setTextColor(Color.BLACK);
                        tvUse.setText(uses.get(position));
                    }
                });
                useDialog.show();
                break;
            case R.id.ll_diya_type:
                PersonalInfoDialog typeDialog=new PersonalInfoDialog(this, types, new PersonalInfoDialog.DateChooseInterface() {
                    @Override
                    public void getDatePosition(int position) {
                        tvDiyaType.setTextColor(Color.BLACK);
                        tvDiyaType.setText(types.get(position));
                    }
                });
                typeDialog.show();
                break;
            case R.id.tv_commit:
                // The checks run in order and stop at the first failure, so only one toast is
                // shown. A picker row counts as unset while its text still equals the prompt.
                if(getText(tvUse).equals("请选择您的借款用途")){
                    showToast("请选择您的借款用途");
                }else if(TextUtils.isEmpty(getText(etName))){
                    showToast("请填写您的姓名");
                }else if(TextUtils.isEmpty(getText(etPhone))){
                    showToast("请填写您的手机号");
                }else if(!IsMobileUtil.isMobileNo(getText(etPhone))){
                    showToast("请填写正确的手机号");
                }else if(getText(tvDiyaType).equals("请选择抵押类型")){
                    showToast("请选择抵押类型");
                }else if(TextUtils.isEmpty(getText(tvDetail))){
                    showToast("请填写您的借款详情");
                }else if(getText(tvDiyaType).equals("房产抵押")){
                    startActivity(new Intent(this,PledgePicActivity.class)
                            .putExtra("type","house")
                            .putExtra("zhuang","0")
                            .putExtra("money",getIntent().getStringExtra("money"))
                            .putExtra("rate","2.99")
                            .putExtra("day",String.valueOf(Integer.valueOf(getIntent().getStringExtra("day"))*30))
                            .putExtra("use",getText(tvUse))
                            .putExtra("name",getText(etName))
                            .putExtra("phone",getText(etPhone))
                            .putExtra("chouDay","3")
                            .putExtra("chouType", getText(tvDiyaType))
                            .putExtra("detail", getText(tvDetail)));
                    // Registered after the next screen is started, under the "pledge" key that
                    // CheckingActivity passes to App.destoryActivity after a successful pledge
                    // submission. This screen is not finished here, so it stays in the back stack.
                    App.addDestoryActivity(this,"pledge");
                }else if(getText(tvDiyaType).equals("车辆抵押")){
                    startActivity(new Intent(this,PledgePicActivity.class)
                            .putExtra("type","car")
                            .putExtra("zhuang","0")
                            .putExtra("money",getIntent().getStringExtra("money"))
                            .putExtra("rate","2.99")
                            .putExtra("day",String.valueOf(Integer.valueOf(getIntent().getStringExtra("day"))*30))
                            .putExtra("use",getText(tvUse))
                            .putExtra("name",getText(etName))
                            .putExtra("phone",getText(etPhone))
                            .putExtra("chouType", getText(tvDiyaType))
                            .putExtra("detail", getText(tvDetail)));
                    App.addDestoryActivity(this,"pledge");
                }else if(getText(tvDiyaType).equals("企业贷")){
                    startActivity(new Intent(this,PledgePicActivity.class)
                            .putExtra("type","company")
                            .putExtra("zhuang","0")
                            .putExtra("money",getIntent().getStringExtra("money"))
                            .putExtra("rate","2.99")
                            .putExtra("day",String.valueOf(Integer.valueOf(getIntent().getStringExtra("day"))*30))
                            .putExtra("use",getText(tvUse))
                            .putExtra("name",getText(etName))
                            .putExtra("phone",getText(etPhone))
                            .putExtra("chouType", getText(tvDiyaType))
                            .putExtra("detail", getText(tvDetail)));
                    App.addDestoryActivity(this,"pledge");
                }
                break;

            case R.id.ll_back:
                this.finish();
                break;
        }
    }
    //隐藏软件盘的操作代码
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // Same keyboard handling as the credit info screen. A press outside the focused EditText
        // hides the keyboard, and the press is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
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
     * The bounds are strict, so a press exactly on the EditText's border counts as outside and
     * hides the keyboard. A focused view that is not an EditText never causes the keyboard to
     * hide.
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
