/*
 * Invite-friends screen: a list header shows the user's QR code, invited-person count and points,
 * and the invited people are listed below. When the network is available, `initData` fires two
 * independent POSTs. `getErCode` loads the QR image and stores `shareUrl`, and `getInvistion`
 * fills the counters and appends to the adapter's list. The share button requires a stored user id
 * and a non-empty `shareUrl`, then opens the Umeng share panel. `onActivityResult` forwards
 * results to `UMShareAPI` so the share outcome reaches `umShareListener`.
 */
package lc.com.sdinvest.activity.server;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.activity.myAllActivity.LoginActivity;
import lc.com.sdinvest.adapter.InvistPersonAdapter;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.server.ErCodeBean;
import lc.com.sdinvest.bean.server.InvistionListBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;

/**
 * 邀请好友
 */

public class InvistActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.invist_listview)
    ListView invistListview;
    /**
     * Inflated in `onCreate` before `initView`, because `initView` looks up the counters, QR image
     * and share button inside it.
     */
    private View headerView;
    private TextView tvPersonCount;
    private TextView tvJifen;
    private ImageView ivCode;
    private ImageView ivInvist;
    private InvistPersonAdapter adapter;
    /**
     * Backing list handed to the adapter; `getInvistion` appends to this same instance and then
     * notifies the adapter.
     */
    private List<InvistionListBean.ListBean> been;
    /**
     * Stays empty until `getErCode` gets code 1; `onClick` refuses to share while it is empty.
     */
    private String shareUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invist);
        headerView = LayoutInflater.from(context).inflate(R.layout.header_invist_listview, null);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("邀请好友");
        //设置背景
        rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);
        ivCode = (ImageView) headerView.findViewById(R.id.iv_code);
        ivInvist = (ImageView) headerView.findViewById(R.id.iv_invist);
        tvPersonCount = (TextView) headerView.findViewById(R.id.tv_person_count);
        tvJifen = (TextView) headerView.findViewById(R.id.tv_jifen);

        ivInvist.setOnClickListener(this);

        invistListview.setDividerHeight(0);
        invistListview.setVerticalScrollBarEnabled(false);

        been = new ArrayList<>();
        adapter = new InvistPersonAdapter(context, been);
        invistListview.setAdapter(adapter);
        // The last argument marks the header as not selectable, so taps on it are not treated as
        // list item clicks.
        invistListview.addHeaderView(headerView, null, false);
    }

    private void initData() {
        // Both requests share one progress dialog; whichever reply or error arrives first hides
        // it.
        if (IsNetWork.isNetWork(context)) {
            showProgressDialog();
            getErCode();
            getInvistion();
        } else {
            showToast("请检查网络设置");
        }
    }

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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_invist:
                // An empty stored user id is treated as not logged in and sends the user to
                // `LoginActivity`.
                if (TextUtils.isEmpty(AppDataApi.getInstance().getShareDataStr("user_id"))) {
                    showToast("请先登录");
                    startIntent(LoginActivity.class);
                } else {
                    if (TextUtils.isEmpty(shareUrl)) {
                        showToast("您暂时还无法分享");
                    } else {
                        // 动态权限的申请
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String mPermissionList[] = {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS,
                                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
                                    Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS
                            };
                            ActivityCompat.requestPermissions(this, mPermissionList, 123);
                        }
                        // The shared link is the server-provided `shareUrl`, with a fixed title,
                        // thumbnail and description.
                        UMWeb web = new UMWeb(shareUrl);
                        web.setTitle("E融财行");//标题
                        web.setThumb(new UMImage(this, R.mipmap.tubia));  //缩略图
                        web.setDescription("邀请好友瓜分体验金得万元收益\n领加息券最高可获42%年化收益\n每日签到领取积分换壕礼");//描述
                        // The panel offers five targets: WeChat, WeChat Moments, QQ, Qzone and
                        // Sina Weibo.
                        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                                .withMedia(web)
                                .setCallback(umShareListener).open();

                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取二维码
     */
    private void getErCode() {
        Map<String, Object> map = new HashMap<>();
        // This endpoint takes the user id under the key "id", while the list request uses
        // "userid".
        map.put("id", AppDataApi.getInstance().getShareDataStr("user_id"));
        XUtil.Post(Contants.MY_CODE, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ErCodeBean bean = new Gson().fromJson(s, ErCodeBean.class);
                if (bean.getCode() == 1) {
                    // The image address is `Contants.URL_IMG_BASE` followed by the relative path
                    // in the reply, and the logo shows until it loads. `shareUrl` is only set on
                    // code 1.
                    Glide.with(context).load(Contants.URL_IMG_BASE + bean.getQr()).placeholder(R.mipmap.logo_icon).into(ivCode);
                    shareUrl = bean.getUrl();
                }
                // Runs whatever the code, so a failed lookup still closes the dialog.
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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


    /**
     * 邀请好友列表
     */
    private void getInvistion() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        XUtil.Post(Contants.INVISTION_LIST, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                InvistionListBean bean = new Gson().fromJson(s, InvistionListBean.class);
                // Unlike `getErCode`, no response code is checked here; count and points are shown
                // as received.
                tvPersonCount.setText(bean.getCount() + "人");
                tvJifen.setText(String.valueOf(bean.getIntegral()));
                // Entries are appended to the existing list rather than replacing it, then one
                // notify refreshes the view.
                for (int i = 0; i < bean.getList().size(); i++) {
                    been.add(bean.getList().get(i));
                }
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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


    //分享监听
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d("plat", "platform" + share_media);
            showToast("分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast("分享失败啦");
            if (throwable != null) {
                Log.d("throw", "throw:" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToast("分享取消啦");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng's share SDK needs the activity result forwarded to it to finish the platform
        // callback and invoke `umShareListener`.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
