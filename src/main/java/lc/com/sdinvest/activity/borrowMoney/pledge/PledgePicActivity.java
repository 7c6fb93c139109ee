/*
 * Shows collateral photos in a three-column grid and uploads new ones, for both a fresh
 * application and a re-upload after a failed review. upload serves both loading and uploading:
 * without a picture it only fetches the list, with one it posts the picture too. On code 1 the
 * returned list replaces the one shown. PhotoPicker.show starts picking, and onActivityResult
 * reads the chosen image and uploads it. Commit either moves on to contract signing in WebActivity
 * with all application details, or, for a re-upload, refuses while any photo still has status "2".
 */
package lc.com.sdinvest.activity.borrowMoney.pledge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebActivity;
import lc.com.sdinvest.adapter.PledgePicRecyAdapter;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.app.App;
import lc.com.sdinvest.bean.borrow.PledgePicBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;
import lc.com.sdinvest.view.PhotoPicker;

//抵押物照片上传 zhuang "0" 新申请, "1" 审核未通过重新上传
public class PledgePicActivity extends BaseActivity {

    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    private List<PledgePicBean.DurlBean> been;
    private PledgePicRecyAdapter adapter;
    private String zhuang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pledge_pic);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("上传照片");
        rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);
        zhuang = getIntent().getStringExtra("zhuang");
        // The zhuang extra is required, because equals on a missing value throws here.
        tvCommit.setText(zhuang.equals("0") ? "下一步" : "提交");
        been = new ArrayList<>();
        // The adapter gets this same list object. onSuccess clears it before passing the new list
        // to adapter.add.
        adapter = new PledgePicRecyAdapter(this, been);
        // Three photos per row.
        recy.setLayoutManager(new GridLayoutManager(this, 3));
        recy.setAdapter(adapter);
    }

    private void initData() {
        if (IsNetWork.isNetWork(context)) {
            showProgressDialog();
            upload(null);
        } else {
            showToast("请检查网络设置");
        }
    }

    //pic为空时只取照片列表
    private void upload(String pic) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        map.put("type", getIntent().getStringExtra("type"));
        map.put("zhuang", zhuang);
        // Without a picture the request only asks for the current list for this user, type and
        // zhuang.
        if (pic != null) {
            map.put("pic", pic);
        }
        XUtil.Post(Contants.PLEDGE_PIC, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PledgePicBean bean = new Gson().fromJson(result, PledgePicBean.class);
                // The returned list replaces the old one instead of being appended, so
                // re-uploading does not duplicate entries. On any other code only the server's
                // message is shown.
                if (bean.getCode() == 1) {
                    been.clear();
                    adapter.add(bean.getDurl());
                } else {
                    showToast(bean.getMessage());
                }
                // The dialog is hidden on both success paths and in onError.
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without data, leaves the page unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // If reading the picked image fails, the toast is shown and no upload or dialog follows,
        // because both come after the read.
        try {
            String pic = PhotoPicker.read(this, requestCode, data);
            showProgressDialog();
            upload(pic);
        } catch (Exception e) {
            showToast("图片读取失败");
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_add, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_add:
                PhotoPicker.show(PledgePicActivity.this, recy);
                break;
            case R.id.tv_commit:
                // Commit is refused while the list is empty, both for a new application and for a
                // re-upload.
                if (been.size() < 1) {
                    showToast("请上传照片");
                } else if (zhuang.equals("0")) {
                    // Every application detail received by this screen is passed to the signing
                    // page, with sign "1" and type "pledge" added.
                    startActivity(new Intent(this, WebActivity.class)
                            .putExtra("url", Contants.FADADA_HAND)
                            .putExtra("status", "hand")
                            .putExtra("type", "pledge")
                            .putExtra("sign", "1")
                            .putExtra("title", "合同签署")
                            .putExtra("money", getIntent().getStringExtra("money"))
                            .putExtra("rate", getIntent().getStringExtra("rate"))
                            .putExtra("day", getIntent().getStringExtra("day"))
                            .putExtra("use", getIntent().getStringExtra("use"))
                            .putExtra("name", getIntent().getStringExtra("name"))
                            .putExtra("phone", getIntent().getStringExtra("phone"))
                            .putExtra("chouDay", getIntent().getStringExtra("chouDay"))
                            .putExtra("chouType", getIntent().getStringExtra("chouType"))
                            .putExtra("detail", getIntent().getStringExtra("detail")));
                    // CheckingActivity 申请成功后关闭本页面
                    App.addDestoryActivity(this, "pledgePic");
                } else {
                    // Stops at the first photo with status "2". Example: statuses "1","2","1" show
                    // the re-upload toast at the second photo and keep the page open.
                    for (int i = 0; i < been.size(); i++) {
                        if (been.get(i).getStatus().equals("2")) {
                            showToast("请重新上传审核未通过的照片");
                            return;
                        }
                    }
                    // Nothing more is sent here; each photo was already stored on upload, so
                    // commit only checks and closes.
                    showToast("提交成功");
                    finish();
                }
                break;
        }
    }
}
