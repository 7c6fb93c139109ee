/*
 * Shows whether each of six credit data sources has been authorized for the current user, and
 * starts authorization for the ones that have not. onResume calls initData each time the screen
 * comes forward. initData posts the user id and turns each returned status into an icon and a
 * "0"/"1" flag in the fields. A click on a row reads that flag. Three rows open WebMoheActivity on
 * a URL carrying the user id, and three open an OctopusManager channel whose success callback
 * hands the task id to UpdataTaskid. A successful upload calls onResume again so the icons and
 * flags refresh.
 */
package lc.com.sdinvest.activity.myAllActivity.safeSetting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fraudmetrix.octopus.aspirit.main.OctopusManager;
import cn.fraudmetrix.octopus.aspirit.main.OctopusTaskCallBack;

import com.google.gson.Gson;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebMoheActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.borrow.BorrowJudgeBean;
import lc.com.sdinvest.bean.mine.AuthenticationBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.XUtil;

/*
* 魔盒授权
* */
public class MoheAuthenticationActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.iv_xueji)
    ImageView ivXueji;
    @BindView(R.id.iv_x_taobao)
    ImageView ivXTaobao;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.iv_jd)
    ImageView ivJd;
    @BindView(R.id.iv_shebao)
    ImageView ivShebao;
    @BindView(R.id.iv_gongjj)
    ImageView ivGongjj;

    /**
     * Per-source flags: "0" means not authorized and "1" means authorized. Only initData changes
     * them. They start at "0", so a click before the status reply arrives is handled as not
     * authorized.
     */
    private String xueji_status = "0", taobao_status = "0", alipay_status = "0", jingdong_status = "0", shebao_status = "0", gjj_status = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authen_mohe);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status is read again on every return to the foreground, including coming back from a web
        // authorization page or the SDK flow.
        initData();
    }

    private void initView() {
        tvTitle.setText("信用认证");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
    }

    private void initData() {
        Map<String, Object> map = new HashMap<String, Object>();//魔盒授权情况
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        XUtil.Post(Contants.MOHE_STATUS, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Each field is compared with "0". Exactly "0" shows the not-authorized image and
                // stores "0". Any other value shows the authorized image and stores "1". Example:
                // an education value of "2" is shown as authorized.
                AuthenticationBean bean = new Gson().fromJson(result, AuthenticationBean.class);
                if (bean.getEducation().equals("0")) {
                    ivXueji.setBackgroundResource(R.mipmap.img_mohe_no_renzheng);
                    xueji_status = "0";
                } else {
                    ivXueji.setBackgroundResource(R.mipmap.img_mohe_renzheng);
                    xueji_status = "1";
                }
                if (bean.getTaobao().equals("0")) {
                    ivXTaobao.setBackgroundResource(R.mipmap.img_mohe_no_renzheng);
                    taobao_status = "0";
                } else {
                    ivXTaobao.setBackgroundResource(R.mipmap.img_mohe_renzheng);
                    taobao_status = "1";
                }
                if (bean.getAlipay().equals("0")) {
                    ivAlipay.setBackgroundResource(R.mipmap.img_mohe_no_renzheng);
                    alipay_status = "0";
                } else {
                    ivAlipay.setBackgroundResource(R.mipmap.img_mohe_renzheng);
                    alipay_status = "1";
                }
                if (bean.getJingdong().equals("0")) {
                    ivJd.setBackgroundResource(R.mipmap.img_mohe_no_renzheng);
                    jingdong_status = "0";
                } else {
                    ivJd.setBackgroundResource(R.mipmap.img_mohe_renzheng);
                    jingdong_status = "1";
                }
                if (bean.getSocial_security().equals("0")) {
                    ivShebao.setBackgroundResource(R.mipmap.img_mohe_no_renzheng);
                    shebao_status = "0";
                } else {
                    ivShebao.setBackgroundResource(R.mipmap.img_mohe_renzheng);
                    shebao_status = "1";
                }
                if (bean.getFund().equals("0")) {
                    ivGongjj.setBackgroundResource(R.mipmap.img_mohe_no_renzheng);
                    gjj_status = "0";
                } else {
                    ivGongjj.setBackgroundResource(R.mipmap.img_mohe_renzheng);
                    gjj_status = "1";
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error is only logged. Icons and flags keep their previous values, which are
                // the defaults on first load.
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


    @OnClick({R.id.ll_back, R.id.rl_xueji, R.id.rl_taobao, R.id.rl_alipay, R.id.rl_jd, R.id.rl_shebao, R.id.rl_gongjijin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_xueji://认证 学信网
                // Only a source still at "0" starts a flow; an authorized one just shows a toast.
                if (xueji_status.equals("0")) {
                    // The stored user id is appended as passback_params to the constant URL. The
                    // extras give WebMoheActivity the status "mohe", sign "1" and this row's
                    // title.
                    startActivity(new Intent(context, WebMoheActivity.class).putExtra("url", Contants.MOHE_XUEXIN + "&passback_params=" + AppDataApi.getInstance().getShareDataStr("user_id"))
                            .putExtra("status", "mohe").putExtra("sign", "1").putExtra("title", "学信认证"));
                } else {
                    showToast("您已认证过学信信息");
                }
                break;
            case R.id.rl_taobao://认证 淘宝
                if (taobao_status.equals("0")) {
                    // Styles the SDK screen before opening it: back icon, primary and status-bar
                    // color, a white title of size 18, and the warning dialog turned on. The same
                    // settings are repeated before each of the three SDK channels.
                    OctopusManager.getInstance().setNavImgResId(R.drawable.back_icon);
                    OctopusManager.getInstance().setPrimaryColorResId(R.color.colorGreenBottle);
                    OctopusManager.getInstance().setTitleColorResId(R.color.white);
                    OctopusManager.getInstance().setTitleSize(18);
                    OctopusManager.getInstance().setShowWarnDialog(true);
                    OctopusManager.getInstance().setStatusBarBg(R.color.colorGreenBottle);
                    // Opens the SDK channel for this code with this activity as context. The
                    // callback receives a result code and a string.
                    OctopusManager.getInstance().getChannel(this, "005003", null, new OctopusTaskCallBack() {
                        @Override
                        public void onCallBack(int i, String s) {
                            // Result 0 counts as success, and the string is uploaded as the task
                            // id with type "1". Other codes are only logged, and the local flag
                            // stays "0".
                            if (i == 0) {
                                //H5认证成功 保存taskid s 到后台
                                UpdataTaskid("1",s);
                            } else {
                                //认证失败 请获取失败信息
                                Log.e("failure：",""+i);
                            }
                        }
                    });
                } else {
                    showToast("您已认证过淘宝信息");
                }
                break;
            case R.id.rl_alipay://认证 支付宝
                if (alipay_status.equals("0")) {
                    OctopusManager.getInstance().setNavImgResId(R.drawable.back_icon);
                    OctopusManager.getInstance().setPrimaryColorResId(R.color.colorGreenBottle);
                    OctopusManager.getInstance().setTitleColorResId(R.color.white);
                    OctopusManager.getInstance().setTitleSize(18);
                    OctopusManager.getInstance().setShowWarnDialog(true);
                    OctopusManager.getInstance().setStatusBarBg(R.color.colorGreenBottle);
                    OctopusManager.getInstance().getChannel(this, "005004", null, new OctopusTaskCallBack() {
                        @Override
                        public void onCallBack(int i, String s) {
                            // Same handling as the first SDK channel, but the task id is uploaded
                            // with type "2".
                            if (i == 0) {
                                //H5认证成功 保存taskid s 到后台
                                UpdataTaskid("2",s);
                            } else {
                                //认证失败 请获取失败信息
                                Log.e("failure：",""+i);
                            }
                        }
                    });
                } else {
                    showToast("您已认证过支付宝信息");
                }
                break;
            case R.id.rl_jd://认证 京东
                if (jingdong_status.equals("0")) {
                    OctopusManager.getInstance().setNavImgResId(R.drawable.back_icon);
                    OctopusManager.getInstance().setPrimaryColorResId(R.color.colorGreenBottle);
                    OctopusManager.getInstance().setTitleColorResId(R.color.white);
                    OctopusManager.getInstance().setTitleSize(18);
                    OctopusManager.getInstance().setShowWarnDialog(true);
                    OctopusManager.getInstance().setStatusBarBg(R.color.colorGreenBottle);
                    OctopusManager.getInstance().getChannel(this, "005011", null, new OctopusTaskCallBack() {
                        @Override
                        public void onCallBack(int i, String s) {
                            // Same handling again, with type "3".
                            if (i == 0) {
                                //H5认证成功 保存taskid s 到后台
                                UpdataTaskid("3",s);
                            } else {
                                //认证失败 请获取失败信息
                                Log.e("failure：",""+i);
                            }
                        }
                    });
                } else {
                    showToast("您已认证过京东信息");
                }
                break;
            case R.id.rl_shebao://认证 社保
                if (shebao_status.equals("0")) {
                    // Same URL pattern as the first web row, with a different base constant and
                    // title.
                    startActivity(new Intent(context, WebMoheActivity.class).putExtra("url", Contants.MOHE_SHEBAO + "&passback_params=" + AppDataApi.getInstance().getShareDataStr("user_id"))
                            .putExtra("status", "mohe").putExtra("sign", "1").putExtra("title", "社保认证"));
                } else {
                    showToast("您已认证过社保信息");
                }
                break;
            case R.id.rl_gongjijin://认证 公积金
                if (gjj_status.equals("0")) {
                    startActivity(new Intent(context, WebMoheActivity.class).putExtra("url", Contants.MOHE_GJJ + "&passback_params=" + AppDataApi.getInstance().getShareDataStr("user_id"))
                            .putExtra("status", "mohe").putExtra("sign", "1").putExtra("title", "公积金认证"));
                } else {
                    showToast("您已认证过公积金信息");
                }
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /*
    * status 认证类型 1.淘宝 2.支付宝 3.京东
    * task_id  task_id
    * */
    public void UpdataTaskid(final String code,String taskId) {
        // Sends the stored user id, the channel type ("1" to "3", as listed above) and the task id
        // returned by the SDK.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        map.put("status", code);
        map.put("task_id", taskId);
        XUtil.Post(Contants.MOHE_UPDATA, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BorrowJudgeBean bean = new Gson().fromJson(result, BorrowJudgeBean.class);
                        // On code 1 the message is shown and onResume is called directly. That
                        // reruns initData so the row just authorized shows its new state. Any
                        // other code only shows the message.
                        if (bean.getCode() == 1) {
                            showToast(bean.getMessage());
                            onResume();
                        } else {
                            showToast(bean.getMessage());
                        }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed upload is only logged. The local flag stays "0", so the row can be
                // clicked again.
                Log.e("fail", "" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });

    }
}
