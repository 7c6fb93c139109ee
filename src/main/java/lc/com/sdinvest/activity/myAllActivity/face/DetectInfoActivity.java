/*
 * Shows the face-recognition result and, once the user confirms, reports the passed check to the
 * server before moving on in the borrowing flow. onCreate fills the result row from the shared
 * SDKUserInfo singleton's OCR confidence and live photo. initView then picks the header and the
 * button text from the sign extra. Tapping next maps sign to 1, 2, 3 or 0 and calls sendFaceInfo.
 * On a code of 1, its success handler opens the next borrowing screen for signs 1 to 3 when
 * isDocumentPass is "1", and in every case calls App.destoryActivity with the face tag and
 * finishes.
 */
package lc.com.sdinvest.activity.myAllActivity.face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import credit.ccx.com.plug.bean.SDKUserInfo;
import credit.ccx.com.plug.util.Constants;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.activity.borrowMoney.credit.BorrowInfoActivity;
import lc.com.sdinvest.activity.borrowMoney.pledge.PledgeActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.app.App;
import lc.com.sdinvest.bean.CommonBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.XUtil;

/**
 * 识别结果
 */
public class DetectInfoActivity extends BaseActivity {


    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detect_info);
        ButterKnife.bind(this);
        // The confidence shown and coloured here is the same value that initView later compares
        // against 76.5.
        setResultItem(R.id.item_1, SDKUserInfo.getInstance().getOcrCard().getConfidence(), 1);
        initView();
    }

    private void initView() {
        tvTitle.setText("识别结果");
        float score = SDKUserInfo.getInstance().getOcrCard().getConfidence();
        // A score of 76.4 hides the next button and leaves no way to call sendFaceInfo from this
        // screen, while 76.5 shows it.
        if (score < 76.5) {
            tvNext.setVisibility(View.GONE);
        } else {
            tvNext.setVisibility(View.VISIBLE);
        }
        // Signs 1, 2 and 3 get the borrow-money header and the next-step label; any other value
        // gets the mine header and the done label.
        if (getIntent().getStringExtra("sign").equals("1")||getIntent().getStringExtra("sign").equals("2")||getIntent().getStringExtra("sign").equals("3")){
            rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);
            tvNext.setText("下一步");
        }else {
            rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
            tvNext.setText("完成");
        }
    }

    /**
     * Fills one result row found by resId. The score text is always set; for index 1 it also sets
     * the labels, the reference icon, the live photo and a success or fail background.
     */
    private void setResultItem(int resId, float confidence, int index) {
        TextView textView_1 = (TextView) findViewById(resId).findViewById(R.id.text_1);
        TextView textView_2 = (TextView) findViewById(resId).findViewById(R.id.text_2);
        ImageView imageView_1 = (ImageView) findViewById(resId).findViewById(R.id.img_1);
        ImageView imageView_2 = (ImageView) findViewById(resId).findViewById(R.id.img_2);
        TextView score_text = (TextView) findViewById(resId).findViewById(R.id.score_text);
        score_text.setText(String.valueOf(confidence));

        if (index == 1) {
            textView_1.setText("公安返照");
            textView_2.setText("现场照片");
            imageView_1.setImageResource(R.drawable.icon_fz);
            imageView_2.setImageBitmap(bytes2Bimap(SDKUserInfo.getInstance().getImageBestData()));
            // This colouring uses the library's DEFAULT_CONFIDENCE, a separate threshold from the
            // 76.5 that controls the next button.
            if (confidence >= Constants.DEFAULT_CONFIDENCE) {
                findViewById(resId).setBackground(getResources().getDrawable(R.drawable.bg_success));
            } else {
                findViewById(resId).setBackground(getResources().getDrawable(R.drawable.bg_fail));
            }

        }
    }

    private Bitmap bytes2Bimap(byte[] b) {
        // An empty array returns null without decoding, which leaves the image view empty;
        // BitmapFactory also returns null for bytes it cannot decode.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    @OnClick({R.id.tv_next, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Passes the sign on unchanged for 1, 2 and 3, and folds every other value into 0.
                if (getIntent().getStringExtra("sign").equals("1")) {
                    sendFaceInfo("1");
                } else if (getIntent().getStringExtra("sign").equals("2")) {
                    sendFaceInfo("2");
                } else if(getIntent().getStringExtra("sign").equals("3")){
                    sendFaceInfo("3");
                }else {
                    sendFaceInfo("0");
                }

                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    //身份证（人脸）认证信息提交
    public void sendFaceInfo(String sign) {
        Map<String, Object> map = new HashMap<>();
        // The user id comes from shared app data, and face is sent as 1 to record the passed
        // check.
        map.put("id", AppDataApi.getInstance().getShareDataStr("user_id"));
        map.put("face", "1");
        XUtil.Post(Contants.FACE_SEND, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                CommonBean bean = new Gson().fromJson(result, CommonBean.class);
                if (bean.getCode() == 1) {
                    showToast("认证成功");
                    // Each borrowing sign continues only if isDocumentPass is "1". Sign 1 goes to
                    // BorrowInfoActivity with money, rate, day, use and id; signs 2 and 3 go to
                    // PledgeActivity with money and day, and type ple or com.
                    if (sign.equals("1")) {
                        if (getIntent().getStringExtra("isDocumentPass").equals("1")){
                            startActivity(new Intent(context, BorrowInfoActivity.class).putExtra("money", getIntent().getStringExtra("money")).
                                    putExtra("rate", getIntent().getStringExtra("rate")).putExtra("day", getIntent().getStringExtra("day")).
                                    putExtra("use", getIntent().getStringExtra("use")).putExtra("id", getIntent().getStringExtra("id")));
                        }
                        // The face tag matches the one FaceRecognitionActivity registers itself
                        // under before opening this screen, so that call covers the earlier screen
                        // as well as this one.
                        App.destoryActivity("face");

                        finish();
                    } else if (sign.equals("2")) {
                        if (getIntent().getStringExtra("isDocumentPass").equals("1")){
                            startActivity(new Intent(DetectInfoActivity.this, PledgeActivity.class).putExtra("money", getIntent().getStringExtra("money")).
                                    putExtra("day", getIntent().getStringExtra("day")).putExtra("type", "ple"));
                        }
                        App.destoryActivity("face");
                        finish();
                    } else if (sign.equals("3")){
                        if (getIntent().getStringExtra("isDocumentPass").equals("1")){
                            startActivity(new Intent(DetectInfoActivity.this, PledgeActivity.class).putExtra("money", getIntent().getStringExtra("money")).
                                    putExtra("day", getIntent().getStringExtra("day")).putExtra("type", "com"));
                        }
                        App.destoryActivity("face");
                        finish();
                    } else {
                        App.destoryActivity("face");
                        finish();
                    }
                    hideProgressDialog();
                } else {
                    // A code other than 1 only shows the server message and leaves the user on
                    // this screen to try again.
                    showToast(bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("fail", "" + ex.getMessage());
                showToast("连接服务器失败");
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
}
