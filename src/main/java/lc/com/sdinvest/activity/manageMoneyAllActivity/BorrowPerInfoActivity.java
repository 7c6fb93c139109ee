/*
 * Shows a borrower's personal details, fetched by the user id passed in the "id" intent extra.
 * onCreate binds the views, and initData checks the network before posting the id. The reply is
 * parsed and its eight fields are written into the bound text views.
 */
package lc.com.sdinvest.activity.manageMoneyAllActivity;

import android.os.Bundle;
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
import lc.com.sdinvest.bean.mine.PersonalInfoBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;

public class BorrowPerInfoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.grzl_tv_gender)
    TextView grzlTvGender;
    @BindView(R.id.grzl_et_age)
    TextView grzlEtAge;
    @BindView(R.id.grzl_et_job)
    TextView grzlEtJob;
    @BindView(R.id.grzl_tv_money)
    TextView grzlTvMoney;
    @BindView(R.id.grzl_tv_whcd)
    TextView grzlTvWhcd;
    @BindView(R.id.grzl_tv_hyzk)
    TextView grzlTvHyzk;
    @BindView(R.id.grzl_tv_sfgc)
    TextView grzlTvSfgc;
    @BindView(R.id.grzl_tv_zftj)
    TextView grzlTvZftj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_person_info);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        tvTitle.setText("借款人信息");
        rlTop.setBackgroundResource(R.drawable.img_mm_top_bg);
        // Without a network the request is skipped and only a toast is shown, so the fields keep
        // their layout defaults.
        if (IsNetWork.isNetWork(this)) {
            showProgressDialog();
            info();
        } else {
            showToast("请检查网络设置");
            hideProgressDialog();
        }
    }

    private void info() {
        Map<String, Object> map = new HashMap<>();
        // The server expects the id under the key "uid". If the "id" extra is missing, a null
        // value is posted.
        map.put("uid", getIntent().getStringExtra("id"));
        XUtil.Post(Contants.PERSONAL_INFO, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Each field goes straight into the view it belongs to, in the order the views are
                // declared.
                PersonalInfoBean bean = new Gson().fromJson(result, PersonalInfoBean.class);
                grzlTvGender.setText(bean.getSex());
                grzlEtAge.setText(bean.getAge());
                grzlEtJob.setText(bean.getZy());
                grzlTvMoney.setText(bean.getIncome());
                grzlTvWhcd.setText(bean.getEducation());
                grzlTvHyzk.setText(bean.getMarry());
                grzlTvSfgc.setText(bean.getFin_car());
                grzlTvZftj.setText(bean.getFin_house());
                hideProgressDialog();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error the progress dialog is hidden and nothing else changes, so the screen
                // keeps its empty fields and shows no message.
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

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
