/*
 * Loads the user's income detail rows once each time the view is created, and shows them in a
 * list, or a placeholder image when none come back or the request fails. The factory stores url
 * and sign as arguments, and initView reads them and attaches the adapter to the been list.
 * initData then posts the stored user id, with sign as the action, to Contants.INCOME_DETAIL. A
 * response with state 1 appends its amount list to been and notifies the adapter. There is no
 * refresh gesture, so a new load happens only when the view is created again.
 */
package lc.com.sdinvest.fragment.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseFragmentActivity;
import lc.com.sdinvest.adapter.IncomeDetailsAdapter;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.mine.IncomeBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;

import org.xutils.common.Callback;

public class IncomeDetailFragment extends BaseFragmentActivity {
    @BindView(R.id.lv_income)
    ListView lvIncome;
    @BindView(R.id.iv_null)
    ImageView ivNull;
    Unbinder unbinder;
    private List<IncomeBean.AmountlistBean> been;
    private IncomeDetailsAdapter incomeDetailsAdapter;
    private String sign;
    private String url;

    public static Fragment createFragment(String url, String sign) {
        Fragment fragment = new IncomeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("sign", sign);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        Bundle bundle = getArguments();
        sign = bundle.getString("sign");
        url = bundle.getString("url");
        lvIncome.setDividerHeight(0);
        lvIncome.setVerticalScrollBarEnabled(false);
        been = new ArrayList<>();
        incomeDetailsAdapter = new IncomeDetailsAdapter(context, been);
        lvIncome.setAdapter(incomeDetailsAdapter);
    }

    /**
     * The progress indicator is shown only after the network check passes, so the offline branch
     * has nothing to hide.
     */
    private void initData() {
        if (IsNetWork.isNetWork(context)) {
            showPro();
            getIncomeDetail();
        } else {
            showToast("请检查网络设置");
        }
    }

    private void getIncomeDetail() {
        Map<String, Object> map = new HashMap<>();
        // The user id is read through AppDataApi under the key user_id and sent together with the
        // sign chosen at creation.
        map.put("id", AppDataApi.getInstance().getShareDataStr("user_id"));
        map.put("action", sign);
        XUtil.Post(Contants.INCOME_DETAIL, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                IncomeBean bean = new Gson().fromJson(result, IncomeBean.class);
                // A state other than 1 changes nothing but the progress indicator.
                if (bean.getState() == 1) {
                    // A non-empty result adds rows and does not touch the placeholder; only the
                    // empty case and onError make it visible.
                    if (bean.getAmountlist().size() > 0) {
                        for (int i = 0; i < bean.getAmountlist().size(); i++) {
                            been.add(bean.getAmountlist().get(i));
                        }
                        incomeDetailsAdapter.notifyDataSetChanged();
                    } else {
                        ivNull.setVisibility(View.VISIBLE);
                    }
                }
                hidePro();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hidePro();
                // A failed request shows the same placeholder as an empty result. An answer that
                // comes after the user left the tab finds the view gone (onDestroyView).
                if (ivNull != null) {
                    ivNull.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, which sets the bound view fields back to
        // null.
        unbinder.unbind();
    }
}
