/*
 * Collects the required documents in a two-column grid, uploads each picked photo against the item
 * tapped, and then sends the user to face recognition or the next application step. upload without
 * a picture fetches the required items. With a picture it also sends the data_name of the item at
 * pos, which the item click stored before opening PhotoPicker. On code 1 the returned list
 * replaces the one shown. Commit first requires a data_url on every item. It then branches on the
 * sign extra: "1" leads to the credit flow and any other value to the pledge or company flow.
 */
package lc.com.sdinvest.activity.myAllActivity.safeSetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import lc.com.sdinvest.activity.borrowMoney.credit.BorrowInfoActivity;
import lc.com.sdinvest.activity.borrowMoney.pledge.PledgeActivity;
import lc.com.sdinvest.activity.myAllActivity.face.FaceRecognitionActivity;
import lc.com.sdinvest.adapter.CardManagerRecyAdapter;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.mine.CardManagerInfoBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;
import lc.com.sdinvest.view.PhotoPicker;

//上传资料
public class CardManagerActivity extends BaseActivity {

    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    private List<CardManagerInfoBean.XturlBean> been;
    private CardManagerRecyAdapter adapter;
    /**
     * Index of the item whose photo is being picked. The item click sets it and upload reads it
     * when the image comes back, which pairs the photo with that item's data_name.
     */
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manager);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("上传资料");
        rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);
        tvCommit.setText("下一步");
        been = new ArrayList<>();
        adapter = new CardManagerRecyAdapter(this);
        // The adapter shares this list object, so clearing it in onSuccess also empties what the
        // adapter shows until adapter.add supplies the new entries.
        adapter.setBeen(been);
        adapter.setItemClick(new CardManagerRecyAdapter.ItemClick() {
            @Override
            public void itemClick(int position) {
                pos = position;
                PhotoPicker.show(CardManagerActivity.this, recy);
            }
        });
        // Two items per row.
        recy.setLayoutManager(new GridLayoutManager(this, 2));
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

    //pic为空时只取资料列表
    private void upload(String pic) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        if (pic != null) {
            // The picked photo is filed under the tapped item's name. Example: tapping the second
            // item sets pos to 1, so its data_name goes with the picture.
            map.put("data_name", been.get(pos).getData_name());
            map.put("pic", pic);
        }
        XUtil.Post(Contants.CARD_MANAGER, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CardManagerInfoBean bean = new Gson().fromJson(result, CardManagerInfoBean.class);
                if (bean.getCode() == 1) {
                    // The server's list replaces the old one, so each item's data_url reflects
                    // what is stored after this upload.
                    been.clear();
                    adapter.add(bean.getXturl());
                } else {
                    showToast(bean.getMessage());
                }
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
        // A cancelled picker, or a result without data, uploads nothing, and pos keeps its last
        // value.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            // If reading the picked image fails, the toast is shown and neither the dialog nor the
            // upload starts.
            String pic = PhotoPicker.read(this, requestCode, data);
            showProgressDialog();
            upload(pic);
        } catch (Exception e) {
            showToast("图片读取失败");
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_commit:
                // Stops at the first item without a data_url. Example: with three items where the
                // second has an empty url, the toast names that item and the screen stays open.
                for (int i = 0; i < been.size(); i++) {
                    if (TextUtils.isEmpty(been.get(i).getData_url())) {
                        showToast("请上传" + been.get(i).getData_name());
                        return;
                    }
                }
                // The sign extra must be present, because equals on a missing value throws.
                String sign = getIntent().getStringExtra("sign");
                if (sign.equals("1")) {  //贷款
                    // When isFace is "0", FaceRecognitionActivity is opened with the loan details,
                    // the three status flags and sign "1". If isFace is not "0" and isDocumentPass
                    // is not "1", no screen is started.
                    if (getIntent().getStringExtra("isFace").equals("0")) {
                        startActivity(new Intent(context, FaceRecognitionActivity.class)
                                .putExtra("money", getIntent().getStringExtra("money"))
                                .putExtra("rate", getIntent().getStringExtra("rate"))
                                .putExtra("day", getIntent().getStringExtra("day"))
                                .putExtra("use", getIntent().getStringExtra("use"))
                                .putExtra("id", getIntent().getStringExtra("id"))
                                .putExtra("isDocument", getIntent().getStringExtra("isDocument"))
                                .putExtra("isFace", getIntent().getStringExtra("isFace"))
                                .putExtra("isDocumentPass", getIntent().getStringExtra("isDocumentPass"))
                                .putExtra("sign", "1"));
                    } else if (getIntent().getStringExtra("isDocumentPass").equals("1")) {
                        // Reached only when isFace is not "0" and isDocumentPass is "1"; the
                        // credit details go on to BorrowInfoActivity.
                        startActivity(new Intent(context, BorrowInfoActivity.class)
                                .putExtra("money", getIntent().getStringExtra("money"))
                                .putExtra("rate", getIntent().getStringExtra("rate"))
                                .putExtra("day", getIntent().getStringExtra("day"))
                                .putExtra("use", getIntent().getStringExtra("use"))
                                .putExtra("id", getIntent().getStringExtra("id")));
                    }
                } else {  //"2" 抵押, "3" 企业
                    // The same face-recognition check as the credit flow, passing the original
                    // sign so the pledge or company flow can resume.
                    if (getIntent().getStringExtra("isFace").equals("0")) {
                        startActivity(new Intent(context, FaceRecognitionActivity.class)
                                .putExtra("money", getIntent().getStringExtra("money"))
                                .putExtra("day", getIntent().getStringExtra("day"))
                                .putExtra("sign", sign)
                                .putExtra("isDocument", getIntent().getStringExtra("isDocument"))
                                .putExtra("isFace", getIntent().getStringExtra("isFace"))
                                .putExtra("isDocumentPass", getIntent().getStringExtra("isDocumentPass")));
                    } else if (getIntent().getStringExtra("isDocumentPass").equals("1")) {
                        // sign "2" maps to type "ple" and any other value to "com".
                        startActivity(new Intent(context, PledgeActivity.class)
                                .putExtra("money", getIntent().getStringExtra("money"))
                                .putExtra("day", getIntent().getStringExtra("day"))
                                .putExtra("type", sign.equals("2") ? "ple" : "com"));
                    }
                }
                // Runs for every path past the document check, including the one where no screen
                // was started.
                finish();
                break;
        }
    }
}
