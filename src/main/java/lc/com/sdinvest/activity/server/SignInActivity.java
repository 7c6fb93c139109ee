/*
 * Daily check-in screen. A calendar marks the days already signed, alongside a points total, a
 * consecutive-day count and a sign button. On create it fetches the user's record, collects the
 * signed dates as yyyy-MM-dd strings, marks them, and disables the button if today's date is
 * already in the list. signIn posts the check-in. On success it adds today to the list, re-marks
 * the calendar, and updates the counters locally from the loaded values instead of fetching the
 * record again. signIn therefore depends on jifen, days and list having been filled by initData.
 */
package lc.com.sdinvest.activity.server;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import org.xutils.common.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.CommonBean;
import lc.com.sdinvest.bean.server.SignInRecordBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.SignCalendar;
import lc.com.sdinvest.util.XUtil;

/*
用户签到
* */
public class SignInActivity extends BaseActivity {

    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.popupwindow_calendar_month)
    TextView popupwindowCalendarMonth;
    @BindView(R.id.popupwindow_calendar)
    SignCalendar popupwindowCalendar;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    private String date = null;
    /**
     * Signed days as the server returns them. The same strings are passed to addMarks and checked
     * with contains against a yyyy-MM-dd date, so the formats must match exactly.
     */
    private List<String> list = new ArrayList<>();
    /**
     * jifen and days hold the server's integral and continuous values as text. signIn parses them
     * with Integer.valueOf, so they must be plain decimal integers or it throws.
     */
    private String jifen = "0";
    private String days = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("每日签到");
        rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);

        // The label starts at the calendar's current year and month. The listener below keeps the
        // label in step when the calendar moves to another month.
        popupwindowCalendarMonth.setText(popupwindowCalendar.getCalendarYear() + "年" + popupwindowCalendar.getCalendarMonth() + "月");
        popupwindowCalendar.setOnCalendarDateChangedListener(new SignCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                popupwindowCalendarMonth.setText(year + "年" + month + "月");
            }
        });
    }

    private void initData() {
        showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        XUtil.Post(Contants.GET_SIGN_IN_RECORD, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SignInRecordBean bean = new Gson().fromJson(result, SignInRecordBean.class);
                tvCount.setText(bean.getIntegral());
                jifen = bean.getIntegral();
                tvDay.setText("已签到" + bean.getContinuous() + "天");
                days = bean.getContinuous();
                // Dates are appended without clearing first. This runs only once, from onCreate.
                for (int i = 0; i < bean.getMonthSign().size(); i++) {
                    list.add(bean.getMonthSign().get(i).getDay());
                }

                Date today = popupwindowCalendar.getThisday();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                // Today's date from the calendar is formatted with the same pattern as the
                // server's dates. If it appears in the list, the button is disabled and the status
                // line is shown.
                if (list.contains(df.format(today))) {
                    tvSign.setText("已签到");
                    tvSign.setClickable(false);
                    tvStatus.setVisibility(View.VISIBLE);
                }

                // All marks are removed before adding, so the calendar shows exactly the dates in
                // the list.
                popupwindowCalendar.removeAllMarks();
                popupwindowCalendar.addMarks(list, 0);
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("fail", "" + ex.getMessage());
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

    @OnClick({R.id.ll_back, R.id.tv_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sign:
                signIn();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /*
    签到请求
    * */
    private void signIn() {
        // The button is disabled before the request to block repeat taps. A refused reply or an
        // error enables it again, and a successful one leaves it disabled.
        tvSign.setClickable(false);
        Map<String, Object> map = new HashMap<>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        XUtil.Post(Contants.SIGN_IN, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = new Gson().fromJson(result, CommonBean.class);
                if (bean.getCode() == 1) {
                    Date today = popupwindowCalendar.getThisday();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    popupwindowCalendar.removeAllMarks();
                    // Today is appended so that the redrawn marks include the new sign-in.
                    list.add(df.format(today));
                    popupwindowCalendar.addMarks(list, 0);
                    tvSign.setText("已签到");
                    tvStatus.setVisibility(View.VISIBLE);
                    // The counters are computed from the values loaded at start: 20 is added to
                    // the points and 1 to the days. For example, jifen "100" and days "3" show 120
                    // and 已签到4天. The fields themselves are not updated.
                    tvCount.setText(String.valueOf(Integer.valueOf(jifen) + 20));
                    tvDay.setText("已签到" + String.valueOf(Integer.valueOf(days) + 1) + "天");
                } else {
                    tvSign.setClickable(true);
                    showToast(bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error re-enables the button without showing any message. No progress dialog
                // is used for sign-in.
                tvSign.setClickable(true);
                Log.e("fail", "" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @OnClick
    public void onViewClicked() {
    }
}
