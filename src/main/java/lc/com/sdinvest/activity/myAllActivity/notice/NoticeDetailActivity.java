/*
 * Loads a single announcement, chosen by the "id" intent extra, and fills the title, content and
 * time views. initView sets the header, checks the network, shows the progress dialog and starts
 * the request. The callback fills the views only when the response code is 1, and it hides the
 * dialog on success and on error. The id is read from the intent when the request is built and is
 * joined directly to the detail URL.
 */
package lc.com.sdinvest.activity.myAllActivity.notice;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import org.xutils.common.Callback;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.bean.mine.AnnouncementDetailBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.StringUtil;
import lc.com.sdinvest.util.XUtil;

//公告详情
public class NoticeDetailActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        // The views must be bound before initView, because the callback writes to tvTitle1,
        // tvContent and tvTime.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("公告详情");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
        // When offline the text views keep their layout defaults, and only a toast is shown.
        if (IsNetWork.isNetWork(this)) {
            showProgressDialog();
            annencementDetail();
        } else {
            showToast("请检查网络设置");
        }
    }

    private void annencementDetail() {
        XUtil.Get(Contants.ANNOUNCEMENT_DETAIL + getIntent().getStringExtra("id"), null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AnnouncementDetailBean bean = new Gson().fromJson(result, AnnouncementDetailBean.class);
                if (bean.getCode() == 1) {
                    tvTitle1.setText(bean.getData().getTitle());
                    // The raw content is kept as-is when it holds no "<p>" tag.
                    String content = bean.getData().getArt_content();
                    // strip paragraph tags from the content
                    if (bean.getData().getArt_content().contains("<p>")) {
                        content = bean.getData().getArt_content().replace("<p>", "");
                        // "</p>" is only removed after "<p>" was found. For example, "<p>Hi</p>"
                        // becomes "Hi", while any other HTML tags stay in the text.
                        if (content.contains("</p>")) {
                            content = content.replace("</p>", "");
                        }
                    }
                    tvContent.setText(content);
                    tvTime.setText(StringUtil.timeStamp2time(bean.getData().getArt_time(), "yyyy-MM-dd HH:mm:ss"));
                }

                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Adding "" makes a null message into the text "null", so the log call always gets
                // a string.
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

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

}
