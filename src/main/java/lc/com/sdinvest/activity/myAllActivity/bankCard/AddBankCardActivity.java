/*
 * Runs the screen for adding a bank card as a two-step exchange with the server. The user picks a
 * bank from a fixed list, picks a province and city, and types a card number and a reserved phone
 * number. getCode posts those details and stores the returned ticket. addBank then posts the
 * ticket together with the SMS code the user typed. textState runs a background countdown on the
 * get-code button, sharing the time and flag fields with onDestroy, which stops it.
 */
package lc.com.sdinvest.activity.myAllActivity.bankCard;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.CommonBean;
import lc.com.sdinvest.bean.mine.AddBankCardBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsMobileUtil;
import lc.com.sdinvest.util.StringUtil;
import lc.com.sdinvest.util.XUtil;
import lc.com.sdinvest.view.PersonalInfoDialog;

/*
添加银行卡
*/
public class AddBankCardActivity extends BaseActivity {

    @BindView(R.id.tv_bank_address)
    TextView tvBankAddress;
    @BindView(R.id.et_bank_phone)
    EditText etBankPhone;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.et_bank_num)
    EditText etBankNum;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;
    /**
     * Bank names shown in the bank dialog; the position the dialog reports is used directly as an
     * index into this list.
     */
    private ArrayList<String> banks;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Configured once in initView and shown each time the address row is tapped.
     */
    private CityPickerView cityPicker;

    /**
     * Filled only by the picker's selection callback and sent as bank_province in getCode; it
     * stays null until the user picks an address.
     */
    private String province;

    /**
     * Filled together with province and sent as bank_city.
     */
    private String city;

    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    /**
     * Returned by a successful code request and sent back unchanged in addBank, tying the typed
     * code to that request.
     */
    private String ticket;

    /**
     * Remaining countdown seconds: decremented on the worker thread and read inside runnables
     * posted to the UI thread.
     */
    private int time = 60;
    /**
     * Controls the countdown loop. It is volatile so that the false written in onDestroy or by the
     * loop itself is seen by the worker thread.
     */
    private volatile boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
        initBank();
    }

    private void initView() {
        tvTitle.setText("添加银行卡");

        rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);


        // Province, city and district set the picker's initial selection. onlyShowProvinceAndCity
        // hides the district column, so only province and city are used in the callback.
        cityPicker = new CityPickerView.Builder(this)
                .textSize(20)
                .title("地址选择")
                .backgroundPop(0xa0000000)
                .titleBackgroundColor("#1dae4e")
                .titleTextColor("#FFFFFF")
                .backgroundPop(0xa0000000)
                .confirTextColor("#FFFFFF")
                .cancelTextColor("#FFFFFF")
                .province("黑龙江")
                .city("哈尔滨")
                .district("道里区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(true)
                .build();
        cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The label joins the two names with no separator. The names are also kept in
                // separate fields because the request sends them separately.
                tvBankAddress.setText(province.getName() + city.getName());
                AddBankCardActivity.this.province = province.getName();
                AddBankCardActivity.this.city = city.getName();

            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * The list order matters: an index reported by the dialog for one list position must keep
     * meaning the same bank.
     */
    private void initBank() {
        banks = new ArrayList<>();
        banks.add("中国银行");
        banks.add("工商银行");
        banks.add("建设银行");
        banks.add("交通银行");
        banks.add("中国邮储银行");
        banks.add("农业银行");
        banks.add("招商银行");
        banks.add("光大银行");
        banks.add("民生银行");
        banks.add("兴业银行");
        banks.add("中信银行");
        banks.add("北京银行");
        banks.add("北京农商行");
        banks.add("上海银行");
        banks.add("渤海银行");
        banks.add("重庆三峡银行");
        banks.add("长沙银行");
        banks.add("浙商银行");
        banks.add("浙江稠州商业银行");
        banks.add("广东发展银行");
        banks.add("广州市农信社");
        banks.add("广州市商业银行");
        banks.add("杭州银行");
        banks.add("汉口银行");
        banks.add("徽商银行");
        banks.add("华夏银行");
        banks.add("宁波银行");
        banks.add("南京银行");
        banks.add("上海农村商业银行");
        banks.add("深圳农村商业银行");
        banks.add("浦东发展银行");
        banks.add("晋城市商业银行");
        banks.add("平安银行");
        banks.add("银联在线支付");
        banks.add("温州市商业银行");
    }

    @OnClick({R.id.ll_back, R.id.rl_bank, R.id.rl_bank_address, R.id.tv_get_code, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_bank:
                // A new dialog is built on every tap; its callback writes the chosen name into
                // tvBank, which later becomes bank_name.
                PersonalInfoDialog dialog = new PersonalInfoDialog(AddBankCardActivity.this, banks, new PersonalInfoDialog.DateChooseInterface() {
                    @Override
                    public void getDatePosition(int position) {
                        tvBank.setText(banks.get(position));
                    }
                });
                dialog.show();
                break;
            case R.id.rl_bank_address:
                cityPicker.show();
                break;
            case R.id.tv_get_code:
                // Checks run in order and only the first failure shows a toast. A request is made
                // only when every field passes, e.g. a card number failing checkBankCard stops
                // here before the phone is checked.
                if (TextUtils.isEmpty(getText(tvBank))) {
                    showToast("请先选择所属银行");
                } else if (TextUtils.isEmpty(getText(tvBankAddress))) {
                    showToast("请先选择所属银行地址");
                } else if (TextUtils.isEmpty(getText(etBankNum))) {
                    showToast("请先输入银行卡号");
                } else if (!StringUtil.checkBankCard(getText(etBankNum))) {
                    showToast("请输入正确的银行卡号");
                } else if (TextUtils.isEmpty(getText(etBankPhone))) {
                    showToast("请先输入预留电话");
                } else if (!IsMobileUtil.isMobileNo(getText(etBankPhone))) {
                    showToast("请输入正确的手机号");
                } else {
                    // The progress dialog is hidden again in getCode's onSuccess or onError.
                    showProgressDialog();
                    getCode();
                }
                break;

            case R.id.tv_submit:
                // Repeats the get-code checks and then also requires the SMS code.
                if (TextUtils.isEmpty(getText(tvBank))) {
                    showToast("请先选择所属银行");
                } else if (TextUtils.isEmpty(getText(tvBankAddress))) {
                    showToast("请先选择所属银行地址");
                } else if (TextUtils.isEmpty(getText(etBankNum))) {
                    showToast("请先输入银行卡号");
                } else if (!StringUtil.checkBankCard(getText(etBankNum))) {
                    showToast("请输入正确的银行卡号");
                } else if (TextUtils.isEmpty(getText(etBankPhone))) {
                    showToast("请先输入预留电话");
                } else if (!IsMobileUtil.isMobileNo(getText(etBankPhone))) {
                    showToast("请输入正确的手机号");
                } else if (TextUtils.isEmpty(getText(etPhoneCode))) {
                    showToast("请先输入验证码");
                } else if (getText(etPhoneCode).length() < 6) {
                    showToast("验证码位数不足");
                } else {
                    showProgressDialog();
                    addBank();
                }
                break;
        }
    }

    /**
     * Sends the card details for the user id stored in shared data; the server's reply decides
     * whether the countdown starts.
     */
    private void getCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        map.put("bank_num", getText(etBankNum));
        map.put("bank_phone", getText(etBankPhone));
        map.put("bank_name", getText(tvBank));
        map.put("bank_province", province);
        map.put("bank_city", city);
        XUtil.Post(Contants.ADD_BANK_CARD_CODE, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                com.google.gson.Gson gson = new Gson();
                AddBankCardBean addBankCardBean = gson.fromJson(result, AddBankCardBean.class);
                // A code of 1 means the server accepted the request. The countdown starts and the
                // ticket is saved; any other code shows the server's message and leaves ticket
                // unchanged.
                if (addBankCardBean.getCode() == 1) {
                    textState();
                    ticket = addBankCardBean.getTicket();
                } else {
                    showToast(addBankCardBean.getResponse_message());
                }
                // Runs after both branches so the progress dialog closes whatever the result code.
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failures are only logged, and the dialog is closed without a
                // toast.
                Log.e("fail", "" + ex.getMessage());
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

    /**
     * Sends only user id, ticket and typed code; the card details were already sent with the
     * ticket request.
     */
    private void addBank() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        map.put("ticket", ticket);
        map.put("valid_code", getText(etPhoneCode));
        XUtil.Post(Contants.ADD_BANK_CARD, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                com.google.gson.Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                // On success the screen closes; otherwise it stays open with the server's message
                // so the user can retry.
                if (commonBean.getCode() == 1) {
                    finish();
                } else {
                    showToast(commonBean.getResponse_message());
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("fail", "" + ex.getMessage());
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

    /**
     * Disables the button and counts down on a new thread. Trace: time starts at 60, the first
     * pass makes it 59, sleeps one second and posts "59s…". When a pass leaves time at 1, flag
     * becomes false, "重新发送" is posted and the button becomes clickable again, about 59 seconds in
     * total.
     */
    public void textState() {
        tvGetCode.setClickable(false);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (flag) {
                    time--;
                    try {
                        Thread.sleep(1000);
                        // The text change is posted because views must be updated on the UI
                        // thread, not on this worker thread.
                        tvGetCode.post(new Runnable() {
                            @Override
                            public void run() {
                                tvGetCode.setText(time + "s后重新发送");
                                tvGetCode.setClickable(false);
                                tvGetCode.setTextSize(13);
                                tvGetCode.setTextColor(Color.parseColor("#ffffff"));
                            }
                        });
                        // The check comes after the post, so the final "1s" label is posted and
                        // then immediately replaced by the resend label.
                        if (time <= 1) {
                            flag = false;
                            tvGetCode.post(new Runnable() {
                                @Override
                                public void run() {
                                    tvGetCode.setText("重新发送");
                                    tvGetCode.setClickable(true);
                                    tvGetCode.setTextSize(13);
                                    tvGetCode.setTextColor(Color.parseColor("#ffffff"));
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Resetting both fields lets the next tap on resend start again from 60. This also
                // runs after onDestroy ends the loop, but by then the screen is closing.
                flag = true;
                time = 60;
            }
        });
        thread.start();
    }

    /**
     * The worker thread sees the false flag only on its next loop check, so it may run up to about
     * one more second and post one more label update.
     */
    @Override
    protected void onDestroy() {
        flag = false;   //结束倒计时线程
        super.onDestroy();
    }
}
