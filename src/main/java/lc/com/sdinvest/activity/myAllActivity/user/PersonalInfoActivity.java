/*
 * Collects a user's personal profile on one form: it loads any saved values from the server, lets
 * the user fill in the rest, and posts the complete set back. The form is built in onCreate (views
 * first, then option lists and the fetch), and onClick serves both the option rows and the submit
 * button. Seven option lists feed PersonalInfoDialog pickers, and each pick writes its text into
 * the matching row. The "sign" extra from the launching Intent sets the header style and button
 * label, and after a successful save it decides whether the user goes on to a card, face or loan
 * screen. dispatchTouchEvent hides the soft keyboard when a tap lands outside the focused
 * EditText.
 */
package lc.com.sdinvest.activity.myAllActivity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.activity.borrowMoney.credit.BorrowInfoActivity;
import lc.com.sdinvest.activity.borrowMoney.pledge.PledgeActivity;
import lc.com.sdinvest.activity.myAllActivity.face.FaceRecognitionActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.CardManagerActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.CommonBean;
import lc.com.sdinvest.bean.mine.PersonalInfoBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsMobileUtil;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;
import lc.com.sdinvest.view.PersonalInfoDialog;

/**
 * Handles its own clicks through View.OnClickListener for the picker rows and the submit button;
 * the back arrow is the only ButterKnife click binding.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header container; its background is swapped in initView depending on the sign extra.
     */
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * These fields hold the form's value views for the whole lifetime of the activity. They are
     * looked up in initView and then read by the fetch callback, the pickers and submit
     * validation. The picker-backed fields are TextViews, and the free-typed ones are cast to
     * EditText.
     */
    private TextView grzl_tv_gender;
    private TextView grzl_et_age;
    private TextView grzl_tv_work;
    private TextView grzl_tv_money;
    private TextView grzl_tv_whcd;
    private TextView grzl_tv_hyzk;
    private TextView grzl_tv_sfgc;
    private TextView grzl_tv_zftj;
    private EditText grzl_et_address;
    private EditText grzl_et_phone;
    private TextView grzl_et_parent_name;
    private TextView grzl_et_parent_phone;
    private TextView grzl_et_friend_name;
    private TextView grzl_et_friend_phone;
    private TextView grzl_et_work;
    private TextView grzl_et_work_phone;


    /**
     * Option lists for the pickers: list1 is income, list2 gender, list3 education, list4
     * marriage, list5 car ownership, list6 housing and list7 occupation. Each picker callback
     * indexes back into the same list it was shown, so a list's order is what the dialog positions
     * refer to.
     */
    private List<String> list1;
    private List<String> list2;
    private List<String> list3;
    private List<String> list4;
    private List<String> list5;
    private List<String> list6;
    private List<String> list7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView so rlTop and tvTitle resolve. It must
        // also run before initView, which uses them.
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); //软键盘自适应界面
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);
        // initView must come before initData, because the fetch callback writes into the views
        // that initView assigns.
        initView();
        initData();
    }

    /**
     * Finds every form view and registers this activity as click listener on the submit button and
     * on the six picker rows (gender, income, occupation, education, marriage, car, housing). Text
     * rows get no listener.
     */
    private void initView() {

        Button grzl_btn_submit = (Button) findViewById(R.id.grzl_btn_submit);
        grzl_btn_submit.setOnClickListener(this);

        tvTitle.setText("个人资料");
        // Callers supply a sign extra. The values "1", "2" and "3" mark the borrowing flows and
        // give the borrow header image and a next-step button label. Any other value gives the
        // profile header and a submit label.
        if(getIntent().getStringExtra("sign").equals("1") || getIntent().getStringExtra("sign").equals("2")
                || getIntent().getStringExtra("sign").equals("3")){
            rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);
            grzl_btn_submit.setText("下一步");
        }else{
            rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
            grzl_btn_submit.setText("提交信息");
        }
        //性别
        grzl_tv_gender = (TextView) findViewById(R.id.grzl_tv_gender);
        RelativeLayout grzl_rl_gender = (RelativeLayout) findViewById(R.id.grzl_rl_gender);
        grzl_rl_gender.setOnClickListener(this);
        //年龄
        grzl_et_age = (EditText) findViewById(R.id.grzl_et_age);
        //职业
        grzl_tv_work = (TextView) findViewById(R.id.grzl_tv_work);
        //住址
        grzl_et_address = (EditText) findViewById(R.id.grzl_et_address);
        //手机号
        grzl_et_phone = (EditText) findViewById(R.id.grzl_et_phone);
        //月收入
        grzl_tv_money = (TextView) findViewById(R.id.grzl_tv_money);
        RelativeLayout grzl_rl_money = (RelativeLayout) findViewById(R.id.grzl_rl_money);
        grzl_rl_money.setOnClickListener(this);
        //职业
        RelativeLayout grzl_rl_work = (RelativeLayout) findViewById(R.id.grzl_rl_work);
        grzl_rl_work.setOnClickListener(this);
        //文化程度
        grzl_tv_whcd = (TextView) findViewById(R.id.grzl_tv_whcd);
        RelativeLayout grzl_rl_whcd = (RelativeLayout) findViewById(R.id.grzl_rl_whcd);
        grzl_rl_whcd.setOnClickListener(this);
        //婚姻状况
        grzl_tv_hyzk = (TextView) findViewById(R.id.grzl_tv_hyzk);
        RelativeLayout grzl_rl_hyzk = (RelativeLayout) findViewById(R.id.grzl_rl_hyzk);
        grzl_rl_hyzk.setOnClickListener(this);
        //是否购车
        grzl_tv_sfgc = (TextView) findViewById(R.id.grzl_tv_sfgc);
        RelativeLayout grzl_rl_sfgc = (RelativeLayout) findViewById(R.id.grzl_rl_sfgc);
        grzl_rl_sfgc.setOnClickListener(this);
        //住房条件
        grzl_tv_zftj = (TextView) findViewById(R.id.grzl_tv_zftj);
        RelativeLayout grzl_rl_zftj = (RelativeLayout) findViewById(R.id.grzl_rl_zftj);
        grzl_rl_zftj.setOnClickListener(this);
        //工作单位
        grzl_et_work = (EditText) findViewById(R.id.grzl_et_work);
        //工作电话
        grzl_et_work_phone = (EditText) findViewById(R.id.grzl_et_work_phone);
        //父母电话
        grzl_et_parent_phone = (EditText) findViewById(R.id.grzl_et_parent_phone);
        //父母姓名
        grzl_et_parent_name = (EditText) findViewById(R.id.grzl_et_parent_name);
        //朋友电话
        grzl_et_friend_phone = (EditText) findViewById(R.id.grzl_et_friend_phone);
        //朋友姓名
        grzl_et_friend_name = (EditText) findViewById(R.id.grzl_et_friend_name);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The lists are created fresh on each initData call, so the options are never added twice
        // within one activity instance.
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        list4 = new ArrayList<>();
        list5 = new ArrayList<>();
        list6 = new ArrayList<>();
        list7 = new ArrayList<>();
        // run() is called directly, not posted to a thread. The lists are therefore fully filled
        // on the main thread before the request starts and before any picker can open.
        new Runnable() {
            @Override
            public void run() {
                list1.add("5000以下");
                list1.add("5000-10000");
                list1.add("10000-50000");
                list1.add("50000以上");
                list1.add("保密");

                list2.add("男");
                list2.add("女");

                list3.add("高中以下");
                list3.add("大专或本科");
                list3.add("硕士或硕士以上");

                list4.add("未婚");
                list4.add("已婚");

                list5.add("是");
                list5.add("否");

                list6.add("有房");
                list6.add("无房");

                list7.add("上班族");
                list7.add("企业主/个体户");
                list7.add("学生");
                list7.add("无固定职业/其他");
            }
        }.run();


        //请求接口，填入数据
        if (IsNetWork.isNetWork(PersonalInfoActivity.this)) {
            // The progress dialog is hidden only in onSuccess or onError. A cancelled request
            // leaves it showing.
            showProgressDialog();
            Map<String, Object> map = new HashMap<>();
            // The server identifies the user by the uid stored in shared data under "user_id". The
            // submit request reuses the same key.
            map.put("uid", AppDataApi.getInstance().getShareDataStr("user_id"));
            // The callback runs after the form is built. Any text it sets overwrites what the user
            // may already have typed or picked while the request was in flight.
            XUtil.Post(Contants.PERSONAL_INFO, map, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    // The JSON is mapped straight onto PersonalInfoBean. Its getter names match
                    // the keys the submit request sends back (sex, age, zy, income and so on).
                    PersonalInfoBean bean = gson.fromJson(result, PersonalInfoBean.class);
                    grzl_tv_gender.setText(bean.getSex());
                    // An age of "0" or an empty age is treated as not yet entered. For example, a
                    // stored age "0" leaves the field blank, so submit validation then asks the
                    // user for an age instead of sending 0 again.
                    if (!"0".equals(bean.getAge()) && !TextUtils.isEmpty(bean.getAge())) {
                        grzl_et_age.setText(bean.getAge());
                    }
                    grzl_tv_work.setText(bean.getZy());  //职业
                    grzl_tv_money.setText(bean.getIncome()); //月收入
                    grzl_tv_whcd.setText(bean.getEducation()); //文化程度
                    grzl_tv_hyzk.setText(bean.getMarry()); //婚配状况
                    grzl_tv_sfgc.setText(bean.getFin_car());//是否购车
                    grzl_tv_zftj.setText(bean.getFin_house());//住房条件
                    grzl_et_address.setText(bean.getAddress());//住址
                    grzl_et_phone.setText(bean.getCell_phone());//手机号
                    grzl_et_work.setText(bean.getWork_address());//工作单位
                    grzl_et_work_phone.setText(bean.getWork_tel());//工作电话
                    grzl_et_parent_phone.setText(bean.getParent_phone());//父母电话
                    grzl_et_parent_name.setText(bean.getParent_name());//父母姓名
                    grzl_et_friend_phone.setText(bean.getFriend_phone());// 朋友电话
                    grzl_et_friend_name.setText(bean.getFriend_name());//朋友姓名
                    // The dialog is hidden only after every field is filled. If a setter throws
                    // here, the dialog stays up.
                    hideProgressDialog();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed load is silent apart from closing the dialog. The form stays empty
                    // and the user can still fill it in and submit.
                    hideProgressDialog();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // Without a network the lists are still built, so the pickers work, but no saved data
            // is loaded.
            showToast("请检查网络设置");
        }
    }


    @Override
    public void onClick(View v) {
        // Each picker case has the same shape: open a PersonalInfoDialog over one option list and
        // write the chosen entry's text into the row's value view. The text, not the index, is
        // what gets submitted later.
        switch (v.getId()) {
            case R.id.grzl_rl_gender:
                final PersonalInfoDialog dialog2 = new PersonalInfoDialog(PersonalInfoActivity.this, list2, new PersonalInfoDialog.DateChooseInterface() {
                    @Override
                    public void getDatePosition(int dataPosition) {
                        // dataPosition indexes list2, so a dialog position outside 0..1 here would
                        // be out of range. Each case relies on the dialog returning a position
                        // within the list it was given.
                        grzl_tv_gender.setText(list2.get(dataPosition));
                    }
                });
                dialog2.show();
                break;
            case R.id.grzl_rl_work:
                PersonalInfoDialog dialog7 = new PersonalInfoDialog(PersonalInfoActivity.this, list7, new PersonalInfoDialog.DateChooseInterface() {
                    @Override
                    public void getDatePosition(int dataPosition) {
                        grzl_tv_work.setText(list7.get(dataPosition));
                    }
                });
                dialog7.show();
                break;
            case R.id.grzl_rl_money:
                PersonalInfoDialog dialog1 = new PersonalInfoDialog(PersonalInfoActivity.this, list1, new PersonalInfoDialog.DateChooseInterface() {
                    @Override
                    public void getDatePosition(int dataPosition) {
                        grzl_tv_money.setText(list1.get(dataPosition));
                    }
                });
                dialog1.show();
                break;
            case R.id.grzl_rl_whcd:
                PersonalInfoDialog dialog3 = new PersonalInfoDialog(PersonalInfoActivity.this, list3, new PersonalInfoDialog.DateChooseInterface() {
                    @Override
                    public void getDatePosition(int dataPosition) {
                        grzl_tv_whcd.setText(list3.get(dataPosition));
                    }
                });
                dialog3.show();
                break;
            case R.id.grzl_rl_hyzk:
                PersonalInfoDialog dialog4 = new PersonalInfoDialog(PersonalInfoActivity.this, list4, new PersonalInfoDialog.DateChooseInterface() {
                    @Override
                    public void getDatePosition(int dataPosition) {
                        grzl_tv_hyzk.setText(list4.get(dataPosition));
                    }
                });
                dialog4.show();
                break;
            case R.id.grzl_rl_sfgc:
                PersonalInfoDialog dialog5 = new PersonalInfoDialog(PersonalInfoActivity.this, list5, new PersonalInfoDialog.DateChooseInterface() {
                    @Override
                    public void getDatePosition(int dataPosition) {
                        grzl_tv_sfgc.setText(list5.get(dataPosition));
                    }
                });
                dialog5.show();
                break;
            case R.id.grzl_rl_zftj:
                PersonalInfoDialog dialog6 = new PersonalInfoDialog(PersonalInfoActivity.this, list6, new PersonalInfoDialog.DateChooseInterface() {
                    @Override
                    public void getDatePosition(int dataPosition) {
                        grzl_tv_zftj.setText(list6.get(dataPosition));
                    }
                });
                dialog6.show();
                break;
            // Validation stops at the first failing field, in on-screen order, and shows one toast
            // for it. The request is sent only when every check passes.
            case R.id.grzl_btn_submit:
                // Fields are trimmed before the empty test, so a value of only spaces counts as
                // missing.
                if (TextUtils.isEmpty(grzl_tv_gender.getText().toString().trim())) {
                    showToast("请选择您的性别");
                } else if (TextUtils.isEmpty(grzl_et_age.getText().toString().trim())) {
                    showToast("请输入您的年龄");
                } else if (TextUtils.isEmpty(grzl_tv_work.getText().toString().trim())) {
                    showToast("请选择您的职业");
                } else if (TextUtils.isEmpty(grzl_tv_money.getText().toString().trim())) {
                    showToast("请选择您的月收入");
                } else if (TextUtils.isEmpty(grzl_tv_whcd.getText().toString().trim())) {
                    showToast("请选择您的文化程度");
                } else if (TextUtils.isEmpty(grzl_tv_hyzk.getText().toString().trim())) {
                    showToast("请选择您的婚姻状况");
                } else if (TextUtils.isEmpty(grzl_tv_sfgc.getText().toString().trim())) {
                    showToast("请选择您的购车状况");
                } else if (TextUtils.isEmpty(grzl_tv_zftj.getText().toString().trim())) {
                    showToast("请选择您的住房条件");
                } else if (TextUtils.isEmpty(grzl_et_address.getText().toString().trim())) {
                    showToast("请输入您的住址");
                } else if (TextUtils.isEmpty(grzl_et_phone.getText().toString().trim())) {
                    showToast("请输入您的电话");
                } else if (!IsMobileUtil.isMobileNo(getText(grzl_et_phone))) {
                    showToast("请输入您的正确的手机号");
                } else if (TextUtils.isEmpty(grzl_et_parent_name.getText().toString().trim())) {
                    showToast("请输入您父亲或者母亲的姓名");
                } else if (TextUtils.isEmpty(grzl_et_parent_phone.getText().toString().trim())) {
                    showToast("请输入您父母的电话");
                } else if (!IsMobileUtil.isMobileNo(getText(grzl_et_parent_phone))) {
                    showToast("请输入您父母正确的手机号");
                } else if (TextUtils.isEmpty(grzl_et_friend_name.getText().toString().trim())) {
                    showToast("请输入您朋友的姓名");
                } else if (TextUtils.isEmpty(grzl_et_friend_phone.getText().toString().trim())) {
                    showToast("请输入您朋友的电话");
                } else if (!IsMobileUtil.isMobileNo(getText(grzl_et_friend_phone))) {
                    showToast("请输入您朋友正确的手机号");
                }  else if (TextUtils.isEmpty(grzl_et_work.getText().toString().trim())) {
                    showToast("请输入您的工作单位名称");
                } else if (TextUtils.isEmpty(grzl_et_work_phone.getText().toString().trim())) {
                    showToast("请输入您的单位电话");
                } else {
                    // The dialog is shown before the request is built. onSuccess and onError both
                    // hide it.
                    showProgressDialog();
                    // The keys mirror the getters used when loading, so a profile saved here comes
                    // back into the same fields on the next visit. Values come from the getText
                    // helper, not the trimmed strings used in validation.
                    Map<String, Object> map = new HashMap<>();
                    map.put("uid", AppDataApi.getInstance().getShareDataStr("user_id"));
                    map.put("sex", getText(grzl_tv_gender));
                    map.put("age", getText(grzl_et_age));
                    map.put("zy", getText(grzl_tv_work));
                    map.put("income", getText(grzl_tv_money));
                    map.put("education", getText(grzl_tv_whcd));
                    map.put("marry", getText(grzl_tv_hyzk));
                    map.put("fin_car", getText(grzl_tv_sfgc));
                    map.put("fin_house", getText(grzl_tv_zftj));
                    map.put("address", getText(grzl_et_address));
                    map.put("cell_phone", getText(grzl_et_phone));
                    map.put("work_address", getText(grzl_et_work));
                    map.put("work_tel", getText(grzl_et_work_phone));
                    map.put("parent_phone", getText(grzl_et_parent_phone));
                    map.put("parent_name", getText(grzl_et_parent_name));
                    map.put("friend_phone", getText(grzl_et_friend_phone));
                    map.put("friend_name", getText(grzl_et_friend_name));

                    // onSuccess decides between staying on the form and moving on. A non-1 code
                    // keeps the user here with the server's message.
                    XUtil.Post(Contants.ADD_PERSONAL_INFO, map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Gson gson = new Gson();
                            CommonBean bean = gson.fromJson(result, CommonBean.class);
                            // A code of 1 is the only success value. Any other code is shown as
                            // the server's message and the form stays open for correction.
                            if (bean.getCode() == 1) {
                                showToast(bean.getMessage());
                                // In flow "1" the next step is chosen in this order: if isDocument
                                // is "0" go to card management, else if isFace is "0" go to face
                                // recognition, else if isDocumentPass is "1" go to the borrow info
                                // screen. Otherwise the activity just closes. The loan terms
                                // (money, rate, day, use, id) and the three status flags are
                                // forwarded so the later screens can pick up the same chain.
                                if(getIntent().getStringExtra("sign").equals("1")){  //贷款
                                    // The status extras are compared as the strings "0" and "1",
                                    // so callers must pass them as strings. An integer extra would
                                    // not be seen by getStringExtra.
                                    if(getIntent().getStringExtra("isDocument").equals("0")){
                                        startActivity(new Intent(context, CardManagerActivity.class)
                                        .putExtra("money", getIntent().getStringExtra("money"))
                                        .putExtra("rate", getIntent().getStringExtra("rate"))
                                        .putExtra("day", getIntent().getStringExtra("day"))
                                        .putExtra("use", getIntent().getStringExtra("use"))
                                        .putExtra("id", getIntent().getStringExtra("id"))
                                        .putExtra("isDocument", getIntent().getStringExtra("isDocument"))
                                        .putExtra("isFace", getIntent().getStringExtra("isFace"))
                                        .putExtra("isDocumentPass", getIntent().getStringExtra("isDocumentPass"))
                                        .putExtra("sign", "1"));
                                    }else if(getIntent().getStringExtra("isFace").equals("0")){
                                        // The face step receives the same status flags, so after
                                        // it finishes the flow can re-check the remaining
                                        // conditions. The sign is fixed to "1" so the next screen
                                        // knows which flow it is in.
                                        startActivity(new Intent(context, FaceRecognitionActivity.class)
                                        .putExtra("money", getIntent().getStringExtra("money"))
                                        .putExtra("rate", getIntent().getStringExtra("rate"))
                                        .putExtra("day", getIntent().getStringExtra("day"))
                                        .putExtra("use", getIntent().getStringExtra("use"))
                                        .putExtra("id", getIntent().getStringExtra("id"))
                                        .putExtra("isDocument", getIntent().getStringExtra("isDocument"))
                                        .putExtra("isFace", getIntent().getStringExtra("isFace"))
                                        .putExtra("isDocumentPass", getIntent().getStringExtra("isDocumentPass"))
                                        .putExtra("sign", "1"));
                                    }else if(getIntent().getStringExtra("isDocumentPass").equals("1")){
                                        // BorrowInfoActivity gets only the loan terms, because by
                                        // this point every status check has passed.
                                        startActivity(new Intent(context, BorrowInfoActivity.class)
                                        .putExtra("money", getIntent().getStringExtra("money"))
                                        .putExtra("rate", getIntent().getStringExtra("rate"))
                                        .putExtra("day", getIntent().getStringExtra("day"))
                                        .putExtra("use", getIntent().getStringExtra("use"))
                                        .putExtra("id", getIntent().getStringExtra("id")));
                                    }else{
                                        // When no status matches, no next screen opens. This
                                        // finish() and the one after the branch chain both run.
                                        finish();
                                    }

                                }else if (getIntent().getStringExtra("sign").equals("2")) {
                                    // Flow "2" follows the same check order as flow "1" but
                                    // forwards only money and day. Its last step opens
                                    // PledgeActivity with type "ple".
                                    if(getIntent().getStringExtra("isDocument").equals("0")){
                                        startActivity(new Intent(context, CardManagerActivity.class)
                                        .putExtra("money", getIntent().getStringExtra("money"))
                                        .putExtra("day", getIntent().getStringExtra("day"))
                                        .putExtra("isDocument", getIntent().getStringExtra("isDocument"))
                                        .putExtra("isFace", getIntent().getStringExtra("isFace"))
                                        .putExtra("isDocumentPass", getIntent().getStringExtra("isDocumentPass"))
                                        .putExtra("sign", "2"));
                                    }else if(getIntent().getStringExtra("isFace").equals("0")){
                                        startActivity(new Intent(context, FaceRecognitionActivity.class)
                                        .putExtra("money", getIntent().getStringExtra("money"))
                                        .putExtra("day", getIntent().getStringExtra("day"))
                                        .putExtra("sign", "2")
                                        .putExtra("isDocument", getIntent().getStringExtra("isDocument"))
                                        .putExtra("isFace", getIntent().getStringExtra("isFace"))
                                        .putExtra("isDocumentPass", getIntent().getStringExtra("isDocumentPass")));
                                    }else if(getIntent().getStringExtra("isDocumentPass").equals("1")){
                                        // type "ple" tells PledgeActivity which flow launched it.
                                        // Flow "3" passes "com" to the same screen instead.
                                        startActivity(new Intent(context, PledgeActivity.class)
                                        .putExtra("money", getIntent().getStringExtra("money"))
                                        .putExtra("day", getIntent().getStringExtra("day"))
                                        .putExtra("type","ple"));
                                    }else{
                                        finish();
                                    }
                                } else if(getIntent().getStringExtra("sign").equals("3")){
                                    // Flow "3" mirrors flow "2" step for step, differing only in
                                    // sign "3" and the "com" type.
                                    if(getIntent().getStringExtra("isDocument").equals("0")){
                                        startActivity(new Intent(context, CardManagerActivity.class)
                                        .putExtra("money", getIntent().getStringExtra("money"))
                                        .putExtra("day", getIntent().getStringExtra("day"))
                                        .putExtra("isDocument", getIntent().getStringExtra("isDocument"))
                                        .putExtra("isFace", getIntent().getStringExtra("isFace"))
                                        .putExtra("isDocumentPass", getIntent().getStringExtra("isDocumentPass"))
                                        .putExtra("sign", "3"));
                                    }else if(getIntent().getStringExtra("isFace").equals("0")){
                                        startActivity(new Intent(context, FaceRecognitionActivity.class)
                                        .putExtra("money", getIntent().getStringExtra("money"))
                                        .putExtra("day", getIntent().getStringExtra("day"))
                                        .putExtra("sign", "3")
                                        .putExtra("isDocument", getIntent().getStringExtra("isDocument"))
                                        .putExtra("isFace", getIntent().getStringExtra("isFace"))
                                        .putExtra("isDocumentPass", getIntent().getStringExtra("isDocumentPass")));
                                    }else if(getIntent().getStringExtra("isDocumentPass").equals("1")){
                                        startActivity(new Intent(context, PledgeActivity.class)
                                        .putExtra("money", getIntent().getStringExtra("money"))
                                        .putExtra("day", getIntent().getStringExtra("day"))
                                        .putExtra("type","com"));
                                    }else{
                                        finish();
                                    }
                                }
                                // After any successful save the form closes. A screen that was
                                // just started stays on top, and back navigation skips this form.
                                finish();
                            } else {
                                // The server's message is shown as is. The form keeps the user's
                                // entries so they can fix them and submit again.
                                showToast(bean.getMessage());
                            }
                            // Runs in both branches, after the navigation in the success path.
                            hideProgressDialog();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Network or server errors show a generic connection message. The
                            // entered data stays on the form.
                            showToast("连接服务器失败");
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
                break;
        }
    }

    /**
     * Back arrow in the header. It closes the form without saving anything.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /*
  获取当前页面触屏事件 点击空白部分关闭软键盘
   */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks whether to hide the keyboard. The focus is read before the touch
        // is dispatched, so it is the field that was active when the tap began.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            // The keyboard is hidden only when an EditText has focus and the tap falls outside its
            // bounds. Taps inside the field leave it open for editing.
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is known to be a non-null EditText here, because isShouldHideInput returns
                    // true only in that case.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // The touch is still dispatched normally after the keyboard is hidden, so tapping a
            // picker row both closes the keyboard and opens the picker.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            // For every action other than ACTION_DOWN, the window gets the first chance to handle
            // the event. If no view consumes it, it falls back to the activity's onTouchEvent.
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true when v is an EditText and the event point lies outside its rectangle in window
     * coordinates. A null or non-EditText v always gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            // The rectangle is built from the view's window position and size. For example, left
            // 40, top 300, width 600 and height 100 give right 640 and bottom 400.
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a tap exactly on an edge counts as outside. With the
            // rectangle above, a tap at (100, 350) returns false and one at (100, 450) returns
            // true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // When nothing or a non-text view has focus there is no keyboard to dismiss, so false is
        // returned.
        return false;
    }

}
