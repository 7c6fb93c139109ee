/*
 * Shows the about screen, with a version label filled from the server and three rows that open web
 * pages. initData requests a version value and builds the label from it. Each row starts
 * WebActivity with its own URL and title but the same sign and status values, and back closes the
 * screen.
 */
package lc.com.sdinvest.activity.myAllActivity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebActivity;
import lc.com.sdinvest.bean.CodeBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.XUtil;

import org.xutils.common.Callback;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("关于我们");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);

    }

    private void initData() {
        // Sends a GET with no parameters; the result arrives asynchronously and only changes
        // tvVersion.
        XUtil.Get(Contants.CHECK_CODE, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeBean bean = new Gson().fromJson(result, CodeBean.class);
                if (bean.getCode() == 1) {
                    // The server's data is appended to a fixed prefix, so data "41" displays as
                    // "V2.41". Any code other than 1 falls back to "V2.40".
                    tvVersion.setText("V2." + bean.getData());
                } else {
                    tvVersion.setText("V2.40");
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the error is only logged, and tvVersion keeps whatever text the
                // layout gives it.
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

    /**
     * One handler serves the back button and three rows; the rows differ only in URL and title.
     */
    @OnClick({R.id.ll_back,R.id.rl_renzheng,R.id.rl_yinsi,R.id.rl_mianze})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_renzheng:
                // sign "4" gives WebActivity the mine header background, and status "renzheng"
                // makes it load the URL as a plain GET.
                startActivity(new Intent(context, WebActivity.class)
                        .putExtra("sign", "4")
                        .putExtra("url", "https://credit.szfw.org/CX20180125037836832526.html")
                        .putExtra("status", "renzheng")
                        .putExtra("title",  "APP认证"));
                break;
            case R.id.rl_yinsi:
                startActivity(new Intent(context, WebActivity.class)
                        .putExtra("sign", "4")
                        .putExtra("url", Contants.YINSI)
                        .putExtra("status", "renzheng")
                        .putExtra("title", "隐私政策"));
                break;
            case R.id.rl_mianze:
                startActivity(new Intent(context, WebActivity.class)
                        .putExtra("sign", "4")
                        .putExtra("url", Contants.MIANZE)
                        .putExtra("status", "renzheng")
                        .putExtra("title", "免责声明"));
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
