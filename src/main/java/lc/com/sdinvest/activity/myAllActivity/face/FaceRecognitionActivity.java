/*
 * Runs face recognition: it loads the user's name and ID number, starts the camera-based liveness
 * check and, once that passes, compares the face against those details before showing
 * DetectInfoActivity. initView requests the camera permission and fetches the account info.
 * getUserInfo stores that info in static Config fields, which detectFace later sends, so detection
 * relies on that request having finished. The liveness result arrives in onActivityResult. A 0000
 * response from detectFace registers this screen under the face tag and forwards the sign and the
 * borrowing extras. Permission handling only warns when the camera is refused.
 */
package lc.com.sdinvest.activity.myAllActivity.face;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import credit.ccx.com.plug.activity.LivenessActivity;
import credit.ccx.com.plug.bean.BaseResponse;
import credit.ccx.com.plug.network.HttpRequestUtil;
import credit.ccx.com.plug.network.ICallBack;
import credit.ccx.com.plug.util.Constants;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.app.App;
import lc.com.sdinvest.bean.mine.AccountInfoBean;
import lc.com.sdinvest.util.Config;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;

/**
 * 人脸识别界面
 */
public class FaceRecognitionActivity extends BaseActivity {


    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_recognition);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("人脸识别");
        // Same header rule as DetectInfoActivity: signs 1, 2 and 3 use the borrow-money
        // background, and any other value uses the mine background.
        if (getIntent().getStringExtra("sign").equals("1") || getIntent().getStringExtra("sign").equals("2") || getIntent().getStringExtra("sign").equals("3")) {
            rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);
        } else {
            rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
        }
        checkPermission();
        // The dialog shown here is hidden by getUserInfo's success and error callbacks, or at once
        // when there is no network.
        showProgressDialog();
        if (IsNetWork.isNetWork(context)) {
            getUserInfo();
        } else {
            showToast("请检查网络设置");
            hideProgressDialog();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //检测回传
        if (requestCode == Constants.PAGE_LIVENESS && resultCode == Constants.PAGE_DETECT_SUCCESS) {
            // 检测成功后，比对姓名、身份证，并获得现场人脸照片。
            showProgressDialog();
            // detectFace hides the dialog shown above in both of its callbacks.
            detectFace();
        } else if (requestCode == Constants.PAGE_LIVENESS && resultCode == Constants.PAGE_DETECT_FAIL) {//检测不通过，提示
            // Any other combination of request code and result code is ignored.
            showToast("认证失败，请重试");
        }
    }

    @OnClick({R.id.tv_face, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_face:
                // The result comes back through onActivityResult under PAGE_LIVENESS; the camera
                // permission requested in initView is not checked again here.
                Intent intent = new Intent(this, LivenessActivity.class);
                startActivityForResult(intent, Constants.PAGE_LIVENESS);
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    //获取用户信息
    private void getUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", AppDataApi.getInstance().getShareDataStr("user_id"));
        XUtil.Post(Contants.ACCOUNT_INFO, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AccountInfoBean bean = new Gson().fromJson(result, AccountInfoBean.class);
                if (bean.getCode() == 1) {
                    // detectFace sends these statics later; if this request fails or returns
                    // another code, they keep whatever they held before.
                    Config.USER_NAME = bean.getYonghuming();
                    Config.USER_CID = bean.getIdcard();
                } else {
                    showToast(bean.getMessage());
                }
                // Hidden on both code paths of a parsed reply, so the dialog shown in initView
                // ends once the account request answers.
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    private void detectFace() {
        Map<String, String> params = new HashMap<>();
        // Reads the statics set by getUserInfo, so a detection started before that reply lands
        // uses their earlier values.
        params.put("name", Config.USER_NAME);
        params.put("cid", Config.USER_CID);
        HttpRequestUtil.facedetect(params, new ICallBack() {
            @Override
            public void onSuccess(BaseResponse response, int id) {
                // Only 0000 counts as success; any other code shows the response message and stays
                // on this screen.
                if (response.getResCode().equals("0000")) {
                    if (getIntent().getStringExtra("sign").equals("1")) {
                        // Registering under the face tag means DetectInfoActivity's
                        // App.destoryActivity call with the same tag also acts on this screen.
                        App.addDestoryActivity(FaceRecognitionActivity.this, "face");
                        // Sign 1 forwards money, rate, day, use and id, which DetectInfoActivity
                        // passes on to BorrowInfoActivity, plus the document and face flags.
                        Intent intent = new Intent(FaceRecognitionActivity.this, DetectInfoActivity.class).putExtra("sign", "1")
                                .putExtra("money", getIntent().getStringExtra("money")).putExtra("rate", getIntent().getStringExtra("rate"))
                                .putExtra("day", getIntent().getStringExtra("day")).putExtra("use", getIntent().getStringExtra("use"))
                                .putExtra("id", getIntent().getStringExtra("id")).putExtra("isDocument", getIntent().getStringExtra("isDocument"))
                                .putExtra("isFace", getIntent().getStringExtra("isFace")).putExtra("isDocumentPass", getIntent().getStringExtra("isDocumentPass"));
                        startActivity(intent);
                    } else if (getIntent().getStringExtra("sign").equals("2")) {
                        App.addDestoryActivity(FaceRecognitionActivity.this, "face");
                        // Signs 2 and 3 forward only money and day from the borrowing values,
                        // matching what DetectInfoActivity passes to PledgeActivity.
                        Intent intent = new Intent(FaceRecognitionActivity.this, DetectInfoActivity.class).putExtra("sign", "2")
                                .putExtra("money", getIntent().getStringExtra("money")).putExtra("day", getIntent().getStringExtra("day"))
                                .putExtra("isDocument", getIntent().getStringExtra("isDocument")).putExtra("isFace", getIntent().getStringExtra("isFace")).
                                        putExtra("isDocumentPass", getIntent().getStringExtra("isDocumentPass"));
                        startActivity(intent);
                    } else if (getIntent().getStringExtra("sign").equals("3")) {
                        App.addDestoryActivity(FaceRecognitionActivity.this, "face");
                        Intent intent = new Intent(FaceRecognitionActivity.this, DetectInfoActivity.class).putExtra("sign", "3")
                                .putExtra("money", getIntent().getStringExtra("money")).putExtra("day", getIntent().getStringExtra("day"))
                                .putExtra("isDocument", getIntent().getStringExtra("isDocument")).putExtra("isFace", getIntent().getStringExtra("isFace"))
                                .putExtra("isDocumentPass", getIntent().getStringExtra("isDocumentPass"));
                        startActivity(intent);
                    } else {
                        App.addDestoryActivity(FaceRecognitionActivity.this, "face");
                        // Any other sign goes on as 0 with no extras, so DetectInfoActivity just
                        // reports the result and finishes.
                        Intent intent = new Intent(FaceRecognitionActivity.this, DetectInfoActivity.class).putExtra("sign", "0");
                        startActivity(intent);
                    }

                } else {
                    showToast(response.getResMsg());
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Exception e, int id) {
                showToast("连接服务器失败");
                hideProgressDialog();
            }
        });
    }

    /**
     * Identifies this screen's camera request in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;

    /**
     * Returns at once when the camera is already granted; otherwise the answer arrives later in
     * onRequestPermissionsResult, not here.
     */
    public void checkPermission() {
        boolean isAllGranted = checkPermissionAllGranted(
                new String[]{
                        Manifest.permission.CAMERA

                }
        );
        // 已拥有相机权限则直接返回
        if (isAllGranted) {
            return;
        }

        // 否则请求相机权限
        ActivityCompat.requestPermissions(
                this,
                new String[]{
                        Manifest.permission.CAMERA
                },
                MY_PERMISSION_REQUEST_CODE
        );
    }

    /**
     * 检查是否拥有指定的所有权限
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        // Stops at the first permission that is not granted; an empty array skips the loop and
        // returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            // 检查所有权限是不是都授权了
            boolean isAllGranted = true;
            // If the request was interrupted, grantResults is empty and the flag stays true, so no
            // warning is shown.
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            // A refusal only shows a warning; the liveness button still works, so the flow is not
            // blocked here.
            if (!isAllGranted) {
                // 提示用户授予拍照权限
                showToast("请允许本APP的拍照权限,否则可能会认证失败");

            }
        }
    }
}
