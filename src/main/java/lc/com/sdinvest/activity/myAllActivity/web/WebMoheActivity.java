/*
 * Shows a verification web page inside the app and closes itself once that page reports success.
 * The intent supplies the title, the header style ("sign") and the URL. initView configures the
 * WebView, starts the progress dialog and loads the URL. After each page finishes,
 * HelloWebViewClient hides the dialog and pushes the page's HTML into
 * InJavaScriptLocalObj.showSource. That method finishes the activity when the HTML carries a JSON
 * object whose code is 1.
 */
package lc.com.sdinvest.activity.myAllActivity.web;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import lc.com.sdinvest.bean.MsgBean;

/**
 * 魔盒认证页面
 */
public class WebMoheActivity extends BaseActivity {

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
        tvTitle.setText(getIntent().getStringExtra("title"));
        // The caller must put a "sign" extra in the intent, because a missing one makes equals
        // throw a NullPointerException; only "1" swaps the header background.
        if (getIntent().getStringExtra("sign").equals("1")) {
            rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);
        }
        llRight.setVisibility(View.GONE);
        webView = (WebView) view.findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setDomStorageEnabled(true);
        // The dialog stays up until onPageFinished hides it.
        showProgressDialog();
        webView.loadUrl(getIntent().getStringExtra("url"));
        // Exposes showSource to page scripts as window.java_obj, the name the script injected in
        // onPageFinished calls.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        webView.setWebViewClient(new HelloWebViewClient());
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true stops the system from
            // handing it to a browser, so later pages also pass through onPageFinished.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgressDialog();
            super.onPageFinished(view, url);
            // This runs after every finished page, not only the last one, and sends the inner HTML
            // of the html element back to showSource.
            view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
        }
    }

    public final class InJavaScriptLocalObj {
        // 认证完成页面含 {"code":1}
        @JavascriptInterface
        public void showSource(String html) {
            if (html.contains("{\"code\":")) {
                // The JSON is cut from the first "{" to the first "}", so it must be flat; for
                // example "<body>{"code":1}</body>" yields {"code":1}, getCode() returns 1, and
                // the page closes.
                String json = html.substring(html.indexOf("{"), html.indexOf("}") + 1);
                if (new Gson().fromJson(json, MsgBean.class).getCode() == 1) {
                    showToast("认证成功");
                    finish();
                }
            }
        }
    }
}
