/*
 * Shows a payment page inside an embedded WebView. The launching Intent supplies an endpoint
 * `url`, an operation tag `status`, a title, a header style `sign` and form values. `getUrl` posts
 * those values to the endpoint and loads the `redirect_url` from the JSON reply. `initView` must
 * run before `initData`, because `getUrl` reads the `url` and `status` fields that `initView`
 * fills in. `HelloWebViewClient` is attached only after a successful reply; it keeps later
 * navigation inside the WebView and hides the progress dialog when each page finishes.
 */
package lc.com.sdinvest.activity.myAllActivity.web;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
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
import lc.com.sdinvest.bean.CommonBean;
import lc.com.sdinvest.util.XUtil;

/**
 * 新浪页面
 */

public class WebSinaPayActivity extends BaseActivity {


    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Endpoint that the parameters are posted to, not the page shown; the displayed page comes
     * from the response's redirect URL.
     */
    private String url;
    private WebView webView;
    /**
     * Operation tag from the Intent; `getUrl` uses it to pick which parameters go into the
     * request.
     */
    private String status = "";
    private  String isMore = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is inflated by hand so `initView` can look up the WebView through the same
        // view that becomes the content.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_web,null);
        setContentView(view);
        // Binding has to happen before `initView`, which writes to the bound `tvTitle` and
        // `rlTop`.
        ButterKnife.bind(this);
        initView(view);
        initData();
    }


    private void initView(View view) {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        status = getIntent().getStringExtra("status");
        tvTitle.setText(intent.getStringExtra("title"));
        // "sign" picks the header background: 1, 2, 3 or 4 each set a drawable, and any other
        // value keeps the layout's own background. For example, `WithdrawActivity` passes "1",
        // which gives `img_borrowmoney_top`.
        if(intent.getStringExtra("sign").equals("2")){
            rlTop.setBackgroundResource(R.drawable.img_mm_top_bg);
        }else if(intent.getStringExtra("sign").equals("1")){
            rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);
        }else if(intent.getStringExtra("sign").equals("3")){
            rlTop.setBackgroundResource(R.drawable.img_servertopbar);
        }else if(intent.getStringExtra("sign").equals("4")){
            rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
        }
        webView = (WebView) view.findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The mixed-content setting only exists from Lollipop on; `MIXED_CONTENT_NEVER_ALLOW`
        // stops a secure page from loading insecure resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setDomStorageEnabled(true);
        showProgressDialog();

    }

    private void initData() {
        // The dialog is hidden by `onSuccess` or `onError` of the request, and again by
        // `onPageFinished` for each loaded page.
        showProgressDialog();
        getUrl();
    }

    /**
     * Builds the form body per status. recharge and withdraw send userid and money; setPwd and
     * changePwd send only userid; bid and ple_bid add bid_orders and jiaxi; cre_repay sends
     * bid_num and money without userid. Any other status posts an empty map.
     */
    private void getUrl() {
        Map<String, Object> map = new HashMap<>();
        if(status.equals("recharge")){
            map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
            map.put("money",getIntent().getStringExtra("money"));
        }else if(status.equals("withdraw")){
            map.put("userid",AppDataApi.getInstance().getShareDataStr("user_id"));
            map.put("money",getIntent().getStringExtra("money"));
        }else if(status.equals("setPwd")){
            map.put("userid",AppDataApi.getInstance().getShareDataStr("user_id"));
        }else if(status.equals("changePwd")){
            map.put("userid",AppDataApi.getInstance().getShareDataStr("user_id"));
        }else if(status.equals("bid")){
            map.put("userid",AppDataApi.getInstance().getShareDataStr("user_id"));
            map.put("money",getIntent().getStringExtra("money"));
            map.put("bid_orders",getIntent().getStringExtra("orders"));
            map.put("jiaxi",getIntent().getStringExtra("jiaxi"));
        }else if(status.equals("ple_bid")){
            map.put("userid",AppDataApi.getInstance().getShareDataStr("user_id"));
            map.put("money",getIntent().getStringExtra("money"));
            map.put("bid_orders",getIntent().getStringExtra("orders"));
            map.put("jiaxi",getIntent().getStringExtra("jiaxi"));
        }else  if(status.equals("cre_repay")){
            map.put("bid_num",getIntent().getStringExtra("bid"));
            map.put("money",getIntent().getStringExtra("money"));
        }
        Log.e("orders",map.toString());
        XUtil.Post(url, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
               // A code of 1 means the server produced a gateway address; any other code is
               // reported by showing the server's message.
               CommonBean bean =   new Gson().fromJson(s,CommonBean.class);
                if (bean.getCode() == 1) {
                    webView.loadUrl(bean.getRedirect_url());
                    webView.setWebViewClient(new HelloWebViewClient());
                } else {
                    showToast(bean.getMessage());
                }
                // Runs on both branches, so the dialog closes as soon as the reply arrives, before
                // the redirected page finishes loading.
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed request only logs and closes the dialog; the user sees no message and
                // the WebView stays empty.
                Log.e("fail", "" + throwable.getMessage());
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

    //设置不用系统浏览器打开,直接显示在当前Webview
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgressDialog();
            super.onPageFinished(view, url);
        }
    }


    /**
     * Back just finishes the activity; no result is returned to the caller.
     */
    @OnClick({R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

}
