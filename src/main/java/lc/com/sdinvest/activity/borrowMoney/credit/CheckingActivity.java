/*
 * Submits a loan application as soon as the screen opens and shows the result on the same screen.
 * The intent's "type" extra picks the request. "credit" posts the amount, type id, term and annual
 * rate to Contants.BORROW_MONEY. "pledge" posts the collateral type, amount, use, term, contact
 * details and description to Contants.BORROW_MONEY_PLEDGE. Both requests go through XUtil.Post
 * after the progress dialog is shown, and both success handlers parse a CommonBean and check for
 * code 1. On success the result views are made visible, and the form screens registered with App
 * are passed to App.destoryActivity.
 */
package lc.com.sdinvest.activity.borrowMoney.credit;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.app.App;
import lc.com.sdinvest.bean.CommonBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;

//审核中

public class CheckingActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.tv)
    TextView tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_check_success);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        tvTitle.setText("审核中");
        rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);
        // Without a network, no request is made and the progress dialog is never shown.
        if (IsNetWork.isNetWork(this)){
            showProgressDialog();
            // The "type" extra must be present because equals is called on it. Any value other
            // than "credit" or "pledge" sends no request.
            if(getIntent().getStringExtra("type").equals("credit")){
                borrow();
            } else if(getIntent().getStringExtra("type").equals("pledge")){
                pledge();
            }
        }else {
            showToast("请检查网络设置");
        }
    }

    //信用借款
    private void borrow() {
        // The keys use the credit endpoint's field names. The values are the intent extras money,
        // id, day and rate, with id sent as borrow_type.
        Map<String,Object> map=new HashMap<>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        map.put("money",getIntent().getStringExtra("money"));//借款金额
        map.put("borrow_type",getIntent().getStringExtra("id"));//借款类型
        map.put("bid_duration",getIntent().getStringExtra("day"));//借款期限
        map.put("bid_year_rate",getIntent().getStringExtra("rate"));//年利率
        XUtil.Post(Contants.BORROW_MONEY, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                CommonBean bean=new Gson().fromJson(s, CommonBean.class);
                // Only code 1 counts as success. It makes the result icon and text visible and
                // passes the "borrow_info" key to App.destoryActivity.
                if(bean.getCode()==1){
                    imageView2.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.VISIBLE);
                    App.destoryActivity("borrow_info");
                }else {
                    // Any other code shows the bean's response_message text.
                    showToast(bean.getResponse_message());
                }

                // The dialog is hidden here and in onError, which also tells the user the request
                // failed. onCancelled and onFinished do not hide it.
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Concatenating with an empty string turns a null message into the text "null"
                // instead of passing null to Log.e.
                Log.e("fail","" + throwable.getMessage());
                showToast("网络错误");
                hideProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //抵押借款
    private void pledge() {
        Map<String,Object> map=new HashMap<>();
        map.put("userid",AppDataApi.getInstance().getShareDataStr("user_id"));

        // The chouType extra carries the collateral label, and each label maps to a mortgage_type
        // code; for example, "车辆抵押" becomes "2". A label that matches none of the three leaves
        // mortgage_type out of the request. The extra must be present because equals is called on
        // it.
        if(getIntent().getStringExtra("chouType").equals("房产抵押")){
            map.put("mortgage_type","1");
        }
        if(getIntent().getStringExtra("chouType").equals("车辆抵押")){
            map.put("mortgage_type","2");
        }
        if(getIntent().getStringExtra("chouType").equals("企业贷")){
            map.put("mortgage_type","3");
        }
        map.put("money",getIntent().getStringExtra("money"));//借款金额
        map.put("borrow_use",getIntent().getStringExtra("use"));//借款用途
        map.put("borrow_duration",getIntent().getStringExtra("day"));//借款期限
        map.put("name",getIntent().getStringExtra("name"));//借款人姓名
        map.put("phone",getIntent().getStringExtra("phone"));//借款人手机
        map.put("borrow_info",getIntent().getStringExtra("detail"));//借款详情
        XUtil.Post(Contants.BORROW_MONEY_PLEDGE, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                CommonBean bean=new Gson().fromJson(s, CommonBean.class);
                // Success also passes the "pledgePic" and "pledge" keys to App.destoryActivity.
                // PledgeActivity registers itself under "pledge".
                if(bean.getCode()==1){
                    imageView2.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.VISIBLE);
                    App.destoryActivity("borrow_info");
                    App.destoryActivity("pledgePic");
                    App.destoryActivity("pledge");
                }else {
                    // Unlike the credit branch, failures here show the bean's message field rather
                    // than response_message.
                    showToast(bean.getMessage());
                }

                hideProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("fail","" + throwable.getMessage());
                showToast("网络错误");
                hideProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        this.finish();
    }
}
