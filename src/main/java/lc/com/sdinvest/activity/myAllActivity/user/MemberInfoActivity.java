/*
 * Shows the signed-in user's name, mobile number and ID number. The stored user_id is read from
 * AppDataApi and posted to the account-info endpoint. When the reply reports success, the three
 * labels are filled from the parsed bean; otherwise the server's message is shown.
 */
package lc.com.sdinvest.activity.myAllActivity.user;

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

import java.util.HashMap;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.mine.AccountInfoBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.XUtil;

public class MemberInfoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    /**
     * Assigned by findViewById in initView, so they are null until that call.
     */
    private TextView name, mobile, iden;
    @BindView(R.id.ll_back)
    LinearLayout llBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_member_info);
        ButterKnife.bind(this);
        // initData fires the request before initView assigns the TextViews. This relies on the
        // response arriving after onCreate has finished, since onSuccess writes to name, mobile
        // and iden.
        initData();
        initView();
    }


    private void initData() {
        String user_id = AppDataApi.getInstance().getShareDataStr("user_id");
        getMemberInfo(user_id);
    }

    private void getMemberInfo(String user_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", user_id);
        XUtil.Post(Contants.ACCOUNT_INFO, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AccountInfoBean bean = new Gson().fromJson(result, AccountInfoBean.class);
                // Code 1 fills the three labels from the bean; any other code only shows the
                // server message.
                if (bean.getCode() == 1) {
                    name.setText(bean.getYonghuming());
                    mobile.setText(bean.getShoujihao());
                    iden.setText(bean.getIdcard());
                } else {
                    showToast(bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged, and the labels keep their layout text.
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

    private void initView() {
        tvTitle.setText("个人基本信息");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
        name = (TextView) findViewById(R.id.tv_name);
        mobile = (TextView) findViewById(R.id.tv_mobile);
        iden = (TextView) findViewById(R.id.tv_iden);

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
