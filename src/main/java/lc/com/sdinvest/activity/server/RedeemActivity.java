/*
 * Lists coupons that can be bought with points and redeems one when its row is tapped. A list
 * header shows the current points total. The adapter receives the shared item list, the points
 * value and a tap callback that reports a position. getQuan appends each returned item to that
 * list and refreshes it. After a successful redemption the list is cleared and reloaded through
 * initData, so both the points and the items come from the server again.
 */
package lc.com.sdinvest.activity.server;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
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
import lc.com.sdinvest.adapter.RedeemAdapter;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.CommonBean;
import lc.com.sdinvest.bean.server.DuihuanQuanBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.XUtil;

/*
积分兑换
* */
public class RedeemActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private RedeemAdapter adapter;
    /**
     * The backing list is created here and handed to the adapter. duihuan indexes into it with the
     * adapter's reported position, so its contents must match what the adapter shows.
     */
    private List<DuihuanQuanBean.ListBean> been;
    private RedeemAdapter.ItemClick itemClick;
    TextView tvJifen;
    /**
     * Points are held as text and stay "0" until the first reply. The same value is passed to the
     * adapter.
     */
    private String jifen = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("积分兑换");
        rlTop.setBackgroundResource(R.drawable.img_borrowmoney_top);
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_redeem_listview, null);
        tvJifen = (TextView) headerView.findViewById(R.id.tv_jifen);
        // The header is added before setAdapter and is not selectable, so tapping the points row
        // does nothing.
        listview.addHeaderView(headerView, null, false);

        // The adapter reports a row position, which duihuan uses directly as an index into been.
        itemClick = new RedeemAdapter.ItemClick() {
            @Override
            public void itemClick(int pos) {
                duihuan(pos);
            }
        };

        been = new ArrayList<>();
        adapter = new RedeemAdapter(this, been, itemClick);
        listview.setAdapter(adapter);
    }

    private void initData() {
        showProgressDialog();
        getQuan();
    }

    /*
    获取兑换券
    * */
    private void getQuan() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        XUtil.Post(Contants.GET_QUAN, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DuihuanQuanBean bean = new Gson().fromJson(result, DuihuanQuanBean.class);
                // The integral value is turned into text for both the header and the adapter. For
                // example, 150 shows as 当前积分150.
                jifen = String.valueOf(bean.getIntegral());
                tvJifen.setText("当前积分"+jifen);
                adapter.setJifen(jifen);
                // A missing list is tolerated and leaves the rows empty. Items are appended
                // without clearing first, so callers that reload must clear been beforehand.
                if (bean.getList() != null) {
                    for (int i = 0; i < bean.getList().size(); i++) {
                        been.add(bean.getList().get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /*
    积分兑换
    * */
    private void duihuan(int pos) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        // The tapped item's id and its point cost are sent with the user id.
        map.put("id", been.get(pos).getId());
        map.put("integral", been.get(pos).getIntegral());
        XUtil.Post(Contants.JIFEN_DUIHUAN, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = new Gson().fromJson(result, CommonBean.class);
                if (bean.getCode() == 1) {
                    showToast(bean.getMessage());
                    // The list is cleared and the view refreshed before reloading. Without this,
                    // getQuan would append the new items after the old ones and every coupon would
                    // appear twice.
                    been.clear();
                    adapter.notifyDataSetChanged();
                    // initData shows the progress dialog again and fetches the updated points and
                    // items.
                    initData();
                } else {
                    // On a refused exchange the server message is shown and the list is left
                    // unchanged.
                    showToast(bean.getMessage());
                    hideProgressDialog();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Only the back button is bound here. Row taps arrive through the adapter callback.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
