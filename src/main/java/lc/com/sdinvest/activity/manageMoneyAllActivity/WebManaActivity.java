/*
 * Shows an investment-contract signing page in a WebView and moves on to payment when the page
 * reports success. The title and base URL come from the starting intent. The query adds the stored
 * user id and the money, jiekuan, xiangmu and borrow_duration extras. After each load the injected
 * script passes the page's HTML to InJavaScriptLocalObj.showSource. A JSON result with code 1
 * opens WebSinaPayActivity with the BID url and the investment details, then closes this screen.
 * Other codes show a failure toast.
 */
package lc.com.sdinvest.activity.manageMoneyAllActivity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebSinaPayActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.MsgBean;
import lc.com.sdinvest.util.Contants;

//投资合同签署
public class WebManaActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_web, null);
        setContentView(view);
        ButterKnife.bind(this);
        initView(view);
    }

    private void initView(View view) {
        Intent intent = getIntent();
        // Title and URL both come from the caller, so the same screen can show different
        // contracts.
        tvTitle.setText(intent.getStringExtra("title"));
        rlTop.setBackgroundResource(R.drawable.img_mm_top_bg);
        llRight.setVisibility(View.GONE);
        webView = (WebView) view.findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 WebView blocks http resources on https pages by default; this setting
            // lets them load.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        showProgressDialog();
        // The borrow_duration extra is sent under the name day. Example: url ".../sign", money
        // "1000", borrow_duration "90" give ".../sign?uid=<user
        // id>&money=1000&jiekuan=...&xiangmu=...&day=90". Missing extras appear as "null".
        webView.loadUrl(intent.getStringExtra("url") + "?uid=" + AppDataApi.getInstance().getShareDataStr("user_id") + "&money=" + intent.getStringExtra("money") + "&jiekuan=" + intent.getStringExtra("jiekuan") + "&xiangmu=" + intent.getStringExtra("xiangmu") + "&day=" + intent.getStringExtra("borrow_duration"));
        // The name "java_obj" must match window.java_obj in the script injected by onPageFinished.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any certificate error instead of continuing to the page.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After every finished load, sends the full HTML to showSource, which acts only on
                // a page carrying a result.
                view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                hideProgressDialog();
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // Only HTML containing the literal text {"code": is treated as a signing result.
            if (html.contains("{\"code\":")) {
                // Takes the text from the first "{" to the first "}". Example:
                // "<body>{"code":0}</body>" gives {"code":0}, which leads to the failure toast.
                String json = html.substring(html.indexOf("{"), html.indexOf("}") + 1);
                MsgBean msgBean = new Gson().fromJson(json, MsgBean.class);
                // Only code 1 counts as signed. The isMore extra must be present: exactly "no"
                // picks "bid", and any other value picks "ple_bid".
                if (msgBean.getCode() == 1) {
                    // 单标 "bid", 企业标 "ple_bid"
                    startActivity(new Intent(WebManaActivity.this, WebSinaPayActivity.class)
                            .putExtra("money", getIntent().getStringExtra("money"))
                            .putExtra("orders", getIntent().getStringExtra("orders"))
                            .putExtra("jiaxi", getIntent().getStringExtra("jiaxi"))
                            .putExtra("url", Contants.BID)
                            .putExtra("status", getIntent().getStringExtra("isMore").equals("no") ? "bid" : "ple_bid")
                            .putExtra("title", "投资")
                            .putExtra("sign", "2"));
                    // Closes the signing page so Back from payment does not return to an already
                    // signed contract.
                    finish();
                } else {
                    showToast("签署失败");
                }
            }
        }
    }
}
