package lc.com.sdinvest.activity.myAllActivity.user;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.api.AppDataApi;

public class MemberInfoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    private TextView name, mobile, iden;
    @BindView(R.id.ll_back)
    LinearLayout llBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_member_info);
        ButterKnife.bind(this);
        initData();
        initView();
    }


    private void initData() {
        String user_id = AppDataApi.getInstance().getShareDataStr("user_id");
        getMemberInfo(user_id);
    }

    private void getMemberInfo(String user_id) {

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
