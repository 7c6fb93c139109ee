/*
 * Shows the user's current loan repayment: the borrowed amount, duration, a date, the amount owed
 * and a status row, with a list of done items below. onCreateView binds the views and sets up the
 * list without loading; each onResume clears the list and posts the user id and sign to the url
 * argument. The response fills the header texts and saves bid, money, zhuang, stamp, uptime, qi
 * and status in fields. judgeStatus uses those fields to colour and label the status row, and
 * onViewClicked uses them to pick the next screen. A sign of "0" selects the deadline as the date;
 * any other sign uses uptime and a period number.
 */
package lc.com.sdinvest.fragment.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseFragmentActivity;
import lc.com.sdinvest.activity.borrowMoney.pledge.PledgePicActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebSinaPayActivity;
import lc.com.sdinvest.adapter.RepaymentManagerAdapter;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.mine.RepaymentManagerBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.StringUtil;
import lc.com.sdinvest.util.XUtil;

import org.xutils.common.Callback;

public class RepaymentManagerFragment extends BaseFragmentActivity {
    private RepaymentManagerAdapter adapter;
    @BindView(R.id.tv_jie_count)
    TextView tvJieCount;
    @BindView(R.id.tv_jie_day)
    TextView tvJieDay;
    @BindView(R.id.tv_jie_time)
    TextView tvJieTime;
    @BindView(R.id.tv_huan_money)
    TextView tvHuanMoney;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.huan_listview)
    ListView huanListview;
    @BindView(R.id.iv_null)
    ImageView ivNull;

    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    Unbinder unbinder;
    /**
     * This list is replaced by a new one in initView before the adapter is built, so the adapter
     * and onSuccess share the instance created there.
     */
    private List<RepaymentManagerBean.DoneBean> been = new ArrayList<>();
    /**
     * "-1" matches no branch in judgeStatus or onViewClicked, so taps do nothing until a response
     * sets a real status.
     */
    private String status = "-1";
    private String money = "";
    private String sign;
    private String url;
    private String uptime = "";
    private String bid = "";
    private String stamp = "";
    private String zhuang = "";
    private String qi = "";

    public static Fragment createFragment(String url, String sign) {
        Fragment fragment = new RepaymentManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("sign", sign);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repayment_manager, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        // Nothing is loaded here; onResume, which follows view creation, does the first load.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing on every resume stops rows from being doubled when the user returns from
        // another screen. The list is told at once, as offline nothing reloads.
        been.clear();
        adapter.notifyDataSetChanged();
        initData();
    }

    private void initView(View view) {
        Bundle bundle = getArguments();
        sign = bundle.getString("sign");
        url = bundle.getString("url");
        been = new ArrayList<>();
        huanListview.setVerticalScrollBarEnabled(false);
        huanListview.setDividerHeight(0);
        // Content and placeholder both start hidden until the first response decides which one to
        // show.
        llContent.setVisibility(View.GONE);
        ivNull.setVisibility(View.GONE);
        adapter = new RepaymentManagerAdapter(context, been);
        huanListview.setAdapter(adapter);
    }

    private void initData() {
        if (IsNetWork.isNetWork(context)) {
            showPro();
            repaymentManager();
        } else {
            showToast("请检查网络设置");
        }
    }

    private void repaymentManager() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", AppDataApi.getInstance().getShareDataStr("user_id"));
        map.put("action", sign);
        // Unlike the other loads, this one posts to the url argument passed to createFragment.
        XUtil.Post(url, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Any exception in this path, for example getRepay() returning null, falls to the
                // catch. The catch parses the response again and shows only the done rows, with
                // the top block hidden.
                try {
                    RepaymentManagerBean bean = new Gson().fromJson(result, RepaymentManagerBean.class);
                    if (bean.getCode() == 1) {
                        llContent.setVisibility(View.VISIBLE);
                        ivNull.setVisibility(View.GONE);
                        tvJieCount.setText(bean.getRepay().getBorrow_money() + "元");
                        tvJieDay.setText(bean.getRepay().getBorrow_duration() + "天");
                        tvHuanMoney.setText(bean.getRepay().getAllneed() + "元");
                        money = bean.getRepay().getAllneed();
                        bid = bean.getRepay().getId();
                        zhuang = bean.getRepay().getBorrow_mortgage();
                        stamp = bean.getRepay().getDeadline();
                        // With sign "0" the deadline is shown and uptime and qi stay empty; other
                        // signs show uptime and also keep it and the period number for judgeStatus
                        // and onViewClicked.
                        if (!sign.equals("0")) {
                            uptime = bean.getRepay().getUptime();
                            qi = String.valueOf(bean.getRepay().getQi());
                            tvJieTime.setText(StringUtil.timeStamp2time(bean.getRepay().getUptime(), "yyyy-MM-dd"));
                        } else {
                            tvJieTime.setText(StringUtil.timeStamp2time(bean.getRepay().getDeadline(), "yyyy-MM-dd"));
                        }
                        // zhuang has to be stored before judgeStatus runs, because its branches
                        // for statuses 1 and 5 read that field.
                        status = bean.getRepay().getBorrow_status();
                        judgeStatus(status);
                        for (int i = 0; i < bean.getDone().size(); i++) {
                            been.add(bean.getDone().get(i));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        llContent.setVisibility(View.GONE);
                        ivNull.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    RepaymentManagerBean bean = new Gson().fromJson(result, RepaymentManagerBean.class);
                    if (bean.getCode() == 1) {
                        llTop.setVisibility(View.GONE);
                        for (int i = 0; i < bean.getDone().size(); i++) {
                            been.add(bean.getDone().get(i));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        llContent.setVisibility(View.GONE);
                        ivNull.setVisibility(View.VISIBLE);
                    }
                }

                hidePro();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failure is only logged; the header and list keep whatever the clear in onResume
                // or the last load left.
                Log.e("fail", "" + ex.getMessage());
                hidePro();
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
     * Used when zhuang is "0": opens the web pay screen with the saved bid and money and
     * Contants.CRE_REPAYMENT as the url.
     */
    private void CrehuanKuan() {
        startActivity(new Intent(context, WebSinaPayActivity.class).putExtra("bid", bid).putExtra("money", money).putExtra("url", Contants.CRE_REPAYMENT).putExtra("status", "cre_repay").putExtra("title", "还款").putExtra("sign", "1"));

    }

    /**
     * Same as CrehuanKuan except that the url is Contants.PLE_REPAYMENT; used for any zhuang other
     * than "0".
     */
    private void Plehuankuan() {
        startActivity(new Intent(context, WebSinaPayActivity.class).putExtra("bid", bid).putExtra("money", money).putExtra("url", Contants.PLE_REPAYMENT).putExtra("status", "cre_repay").putExtra("title", "还款").putExtra("sign", "1"));
    }

    /**
     * Status 6 opens a repayment screen chosen by zhuang. Statuses 1 and 5 open the picture screen
     * with type house, car or company for zhuang 1, 2 or 3. Other statuses, and zhuang values
     * outside these, do nothing.
     */
    @OnClick(R.id.ll_status)
    public void onViewClicked() {
        if (status.equals("6")) {
            String now = StringUtil.timeStamp2time(StringUtil.getTimeStamp(), "yyyyMMdd");
            String en_time = "";
            if (sign.equals("0")) {
                en_time = StringUtil.timeStamp2time(stamp, "yyyyMMdd");
            } else {
                en_time = StringUtil.timeStamp2time(uptime, "yyyyMMdd");
            }
            if (zhuang.equals("0")) {
                CrehuanKuan();
            } else {
                Plehuankuan();
            }
        }
        if (status.equals("1") || status.equals("5")) {
            if (zhuang.equals("1")) {
                startActivity(new Intent(context, PledgePicActivity.class).putExtra("zhuang", "1").putExtra("type", "house"));
            } else if (zhuang.equals("2")) {
                startActivity(new Intent(context, PledgePicActivity.class).putExtra("zhuang", "1").putExtra("type", "car"));
            } else if (zhuang.equals("3")) {
                startActivity(new Intent(context, PledgePicActivity.class).putExtra("zhuang", "1").putExtra("type", "company"));
            }
        }
    }

    /**
     * Each status string gets its own colour, label and tvEdit state. The checks are separate ifs,
     * but a value matches at most one of them, and unknown values such as the initial "-1" leave
     * the row untouched.
     */
    private void judgeStatus(String status) {
        if (status.equals("0") || status.equals("4")) {
            tvStatus.setTextColor(Color.parseColor("#ee9d55"));
            tvStatus.setText("审核中");
            tvEdit.setVisibility(View.GONE);
            llStatus.setClickable(false);
        }
        if (status.equals("3")) {
            tvStatus.setTextColor(Color.parseColor("#aaaaaa"));
            tvStatus.setText("已流标");
            tvEdit.setVisibility(View.GONE);
            llStatus.setClickable(false);
        }
        if (status.equals("1") || status.equals("5")) {
            tvStatus.setTextColor(Color.parseColor("#ed5555"));
            tvStatus.setText("审核未通过");
            // zhuang "0" offers no edit, which matches onViewClicked: it opens the picture screen
            // only for zhuang 1 to 3.
            if (zhuang.equals("0")) {
                tvEdit.setVisibility(View.GONE);
                llStatus.setClickable(false);
            } else {
                tvEdit.setVisibility(View.VISIBLE);
                llStatus.setClickable(true);
            }

        }
        if (status.equals("6")) {
            tvStatus.setTextColor(Color.parseColor("#1dae4e"));
            tvStatus.setText("立即还款");
            llStatus.setClickable(true);
            if (sign.equals("0")) {
                String now = StringUtil.timeStamp2time(StringUtil.getTimeStamp(), "yyyyMMdd");
                String en_time = StringUtil.timeStamp2time(stamp, "yyyyMMdd");
                // Both days are formatted as yyyyMMdd, so a later day always gives a larger
                // integer, because year, month and day run from the most to the least significant
                // digits. The loan counts as overdue only when today is strictly after the due
                // day, not on the due day itself.
                if (Integer.valueOf(now) > Integer.valueOf(en_time)) {
                    tvEdit.setVisibility(View.VISIBLE);
                    tvEdit.setText("  (已逾期，请尽快还款)");
                } else {
                    tvEdit.setVisibility(View.GONE);
                }
            } else {
                String now = StringUtil.timeStamp2time(StringUtil.getTimeStamp(), "yyyyMMdd");
                String en_time = StringUtil.timeStamp2time(uptime, "yyyyMMdd");
                // Same comparison against uptime; when the loan is not overdue, tvEdit stays
                // visible and shows the period number qi instead.
                if (Integer.valueOf(now) > Integer.valueOf(en_time)) {
                    tvEdit.setVisibility(View.VISIBLE);
                    tvEdit.setText("  (已逾期，请尽快还款)");
                } else {
                    tvEdit.setVisibility(View.VISIBLE);
                    tvEdit.setText("  (第" + qi + "期)");
                }
            }
        }
        if (status.equals("2")) {
            tvStatus.setTextColor(Color.parseColor("#41d3d3"));
            tvStatus.setText("招标中");
            tvEdit.setVisibility(View.GONE);
            llStatus.setClickable(false);
        }
        // Status 7 hides the whole top block, leaving only the list.
        if (status.equals("7")) {
            llTop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings from onCreateView; later network callbacks then find the bound
        // view fields null.
        unbinder.unbind();
    }
}
