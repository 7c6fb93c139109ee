/*
 * Hosts a WebView whose header, title and loading method are chosen by intent extras. "sign" picks
 * the top bar background, "title" sets the heading, and "status" decides whether the page is
 * fetched by GET, by POST with a form body built from the stored user_id and extras, or by GET
 * with a query string. A progress dialog is shown before loading and hidden when the installed
 * WebViewClient reports the page finished. For status "hand", a JavaScript bridge feeds the
 * finished page back into showSource. That method looks for a JSON result and, on code 1, opens
 * the next screen named by the "type" extra and closes this one.
 */
package lc.com.sdinvest.activity.myAllActivity.web;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.activity.borrowMoney.WebDaikouActivity;
import lc.com.sdinvest.activity.borrowMoney.credit.CheckingActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.MsgBean;
import lc.com.sdinvest.util.Contants;

import org.apache.http.util.EncodingUtils;

public class WebActivity extends BaseActivity {


    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * Target page from the "url" extra. Every status loads it except "borrow" with isMore other
     * than "no", which posts to Contants.BORROW_MORE.
     */
    private String url;
    private WebView webView;
    private String status = "0";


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
        url = intent.getStringExtra("url");
        tvTitle.setText(intent.getStringExtra("title"));
        // The "sign" extra must be present, since equals is called on it. Values "1" to "4" each
        // pick a background, and any other value keeps the layout's default.
        if (intent.getStringExtra("sign").equals("2")) {
            rlTop.setBackgroundResource(R.drawable.img_mm_top_bg);
        } else if (intent.getStringExtra("sign").equals("1")) {
            rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);
        } else if (intent.getStringExtra("sign").equals("3")) {
            rlTop.setBackgroundResource(R.drawable.img_servertopbar);
        } else if (intent.getStringExtra("sign").equals("4")) {
            rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
        }
        // The right-hand button starts hidden; only status "contract" shows it.
        llRight.setVisibility(View.GONE);

        webView = (WebView) view.findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        //https页面不加载http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        showProgressDialog();
        // Switching on a String requires the "status" extra to be non-null. Each case also
        // installs the WebViewClient that later hides the progress dialog.
        switch (intent.getStringExtra("status")) {
            case "identify":
                webView.loadUrl(url);
                webView.setWebViewClient(new HelloWebViewClient());
                break;
            case "bank":
                // The POST body is the form string "uid=<stored user_id>", converted to bytes by
                // EncodingUtils.getBytes.
                webView.postUrl(url, EncodingUtils.getBytes("uid=" + AppDataApi.getInstance().getShareDataStr("user_id"), "BASE64"));
                webView.setWebViewClient(new HelloWebViewClient());
                break;
            case "recharge":
                // Recharge and withdraw send the same "money" extra under different form names:
                // with user_id "7" and money "100", recharge posts "id=7&money=100" and withdraw
                // posts "id=7&moneys=100".
                webView.postUrl(url, EncodingUtils.getBytes("id=" + AppDataApi.getInstance().getShareDataStr("user_id") + "&money=" + getIntent().getStringExtra("money"), "BASE64"));
                webView.setWebViewClient(new HelloWebViewClient());
                break;
            case "withdraw":
                webView.postUrl(url, EncodingUtils.getBytes("id=" + AppDataApi.getInstance().getShareDataStr("user_id") + "&moneys=" + getIntent().getStringExtra("money"), "BASE64"));
                webView.setWebViewClient(new HelloWebViewClient());
                break;
            case "borrow":
                // Logs the body that the isMore "no" branch posts, which lacks the "day" field.
                Log.e("____sdasdasdasd_____", "uid=" + AppDataApi.getInstance().getShareDataStr("user_id") + "&money=" + getIntent().getStringExtra("money") + ".00&jiekuan=" + getIntent().getStringExtra("jiekuan") + "&xiangmu=" + getIntent().getStringExtra("xiangmu"));
                // "isMore" must be present. "no" posts to url, and anything else posts to
                // BORROW_MORE with an extra "day" field taken from "borrow_duration". Money gets
                // ".00" appended, so "500" is sent as "500.00".
                if (getIntent().getStringExtra("isMore").equals("no")) {
                    webView.postUrl(url, EncodingUtils.getBytes("uid=" + AppDataApi.getInstance().getShareDataStr("user_id") + "&money=" + getIntent().getStringExtra("money") + ".00&jiekuan=" + getIntent().getStringExtra("jiekuan") + "&xiangmu=" + getIntent().getStringExtra("xiangmu"), "BASE64"));
                } else {
                    webView.postUrl(Contants.BORROW_MORE, EncodingUtils.getBytes("uid=" + AppDataApi.getInstance().getShareDataStr("user_id") + "&money=" + getIntent().getStringExtra("money") + ".00&jiekuan=" + getIntent().getStringExtra("jiekuan") + "&xiangmu=" + getIntent().getStringExtra("xiangmu") + "&day=" + getIntent().getStringExtra("borrow_duration"), "BASE64"));
                }
                webView.setWebViewClient(new HelloWebViewClient());
                break;
            case "hand":
                // Parameters go in the query string of a GET: url "u" with user_id "7", day "30",
                // money "500" and rate "8" loads
                // "u?uid=7&duration=30&borrow_money=500&interest_rate=8".
                webView.loadUrl(url + "?uid=" + AppDataApi.getInstance().getShareDataStr("user_id") + "&duration=" + getIntent().getStringExtra("day") + "&borrow_money=" + getIntent().getStringExtra("money") + "&interest_rate=" + getIntent().getStringExtra("rate"));
                // Registers the bridge as "java_obj", the name the scripts injected in
                // onPageFinished call through window.java_obj.
                webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Any SSL error stops the load for this page.
                        handler.cancel();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // html加载完成之后，安卓调用js中的函数
                        view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                        // Passes the content of the share-description meta tag to showDescription,
                        // which only prints it.
                        view.loadUrl("javascript:window.java_obj.showDescription(document.querySelector('meta[name=\"share-description\"]').getAttribute('content'));");
                        hideProgressDialog();
                    }
                });
                break;
            case "contract":
                llRight.setVisibility(View.VISIBLE);
                tvRight.setText("下载合同");
                tvRight.setBackgroundColor(Color.parseColor("#8043bfe8"));
                webView.loadUrl(url);
                webView.setWebViewClient(new HelloWebViewClient());
                break;
            case "anno":
                // Enables zoom and sets text to 250 percent of its normal size.
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setTextZoom(250);
                webView.loadUrl(url);
                webView.setWebViewClient(new HelloWebViewClient());
                break;
            case "renzheng":
                webView.loadUrl(url);
                webView.setWebViewClient(new HelloWebViewClient());
                break;
            case "mohe":
                webView.loadUrl(url);
                webView.setWebViewClient(new HelloWebViewClient());
                break;
            case "ad":
                webView.loadUrl(url);
                webView.setWebViewClient(new HelloWebViewClient());
                break;
            // Status "renzheng", "mohe", "ad" and any unlisted value all load the URL with a plain
            // GET.
            default:
                webView.loadUrl(url);
                webView.setWebViewClient(new HelloWebViewClient());
                break;
        }
    }

    @OnClick({R.id.ll_back, R.id.ll_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // The "downloadUrl" extra is read only here, and this button is visible only for
                // status "contract". The URI is handed to whatever app handles ACTION_VIEW.
                Uri uri = Uri.parse(getIntent().getStringExtra("downloadUrl")); //下载地址
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
        }
    }

    /**
     * Keeps navigation inside this WebView: each clicked link is loaded here, and returning true
     * tells the WebView the URL was handled. Every finished page hides the dialog.
     */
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
     * 与js交互时用到的方法，在js里直接调用的
     */
    public final class InJavaScriptLocalObj {
        /**
         * Called from page script; JavascriptInterface methods run on a WebView background thread
         * rather than the UI thread.
         */
        @JavascriptInterface
        public void showSource(String html) {
            System.out.println("====>html====" + html);
            // The result is cut from the first "{" to the first "}". For a page containing
            // {"code":1,"message":"ok"}, that whole object is parsed, so the JSON must have no
            // nested braces and no other brace may come before it.
            if (html.contains("{\"code\":")) {
                int pos = html.indexOf("{");
                int pos1 = html.indexOf("}");
                String json = html.substring(pos, pos1 + 1);
                MsgBean msgBean = new Gson().fromJson(json, MsgBean.class);
                if (msgBean.getCode() == 1) {
                    // The "type" extra must be present. "credit" forwards money, rate, day, id,
                    // name and content to WebDaikouActivity, "pledge" forwards its fields to
                    // CheckingActivity, and "mohe" only shows a success toast. Any code-1 result
                    // then closes this screen whatever the type.
                    if (getIntent().getStringExtra("type").equals("credit")) {
                        startActivity(new Intent(WebActivity.this, WebDaikouActivity.class)
                                .putExtra("money", getIntent().getStringExtra("money"))
                                .putExtra("rate", getIntent().getStringExtra("rate"))
                                .putExtra("day", getIntent().getStringExtra("day"))
                                .putExtra("id", getIntent().getStringExtra("id"))
                                .putExtra("name", getIntent().getStringExtra("name"))
                                .putExtra("content", getIntent().getStringExtra("content"))
                                .putExtra("type", "credit"));
                    } else if (getIntent().getStringExtra("type").equals("pledge")) {
                        startActivity(new Intent(WebActivity.this, CheckingActivity.class)
                                .putExtra("money", getIntent().getStringExtra("money"))
                                .putExtra("day", getIntent().getStringExtra("day"))
                                .putExtra("use", getIntent().getStringExtra("use"))
                                .putExtra("name", getIntent().getStringExtra("name"))
                                .putExtra("phone", getIntent().getStringExtra("phone"))
                                .putExtra("chouDay", getIntent().getStringExtra("chouDay"))
                                .putExtra("chouType", getIntent().getStringExtra("chouType"))
                                .putExtra("detail", getIntent().getStringExtra("detail"))
                                .putExtra("type", "pledge"));
                    } else if (getIntent().getStringExtra("type").equals("mohe")) {
                        showToast("认证成功");
                    }
                    finish();
                } else {
                    // Any code other than 1 reports a signing failure and keeps this screen open.
                    showToast("签署失败");
                }
            }
        }

        @JavascriptInterface
        public void showDescription(String description) {
            // Only prints the description; nothing else uses it.
            System.out.println("====>html=" + description);
        }
    }

}
