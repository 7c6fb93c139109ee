/*
 * Lists a loan's investment records, which are passed in whole through the "touzi" intent extra
 * rather than fetched. initView puts that list into a BorrowRecordAdapter on the list view, and
 * the back button closes the screen.
 */
package lc.com.sdinvest.activity.manageMoneyAllActivity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.adapter.BorrowRecordAdapter;
import lc.com.sdinvest.bean.borrow.BorrowRecordBean;

public class InvestmentRecordActivity extends BaseActivity {

    private BorrowRecordAdapter adapter;
    /**
     * The empty list set here is replaced in initView by the list from the intent.
     */
    private List<BorrowRecordBean.MessageBean> been=new ArrayList<>();
    private ListView lv_bid_record;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.ll_back)
    LinearLayout llBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_bid_record);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("投资记录");
        rlTop.setBackgroundResource(R.drawable.img_mm_top_bg);
        // The extra must hold a serialized List of MessageBean. A value of another type fails at
        // the cast or later, and a missing extra leaves been null.
        been=(List<BorrowRecordBean.MessageBean>)getIntent().getSerializableExtra("touzi");
        adapter = new BorrowRecordAdapter(context, been);
        lv_bid_record = (ListView) findViewById(R.id.lv_bid_record);
        // A zero divider height draws the rows with no separator lines between them.
        lv_bid_record.setDividerHeight(0);
        lv_bid_record.setVerticalScrollBarEnabled(false);
        lv_bid_record.setAdapter(adapter);
    }


    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
