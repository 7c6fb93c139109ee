/*
 * Shows one investable project and lets the user start an investment in it. The intent extra
 * "sign" picks the project kind: "1" is a single loan, "2" and "3" are enterprise or fixed
 * investment, and anything else is laid out as a trial fund. That kind decides which sections are
 * visible, which endpoints are called and where an investment leads. Each onResume empties the
 * lists and starts four POST requests whose callbacks fill the views and the fields that the click
 * handlers later read. A tap on the invest button runs a chain of checks and then opens one of
 * three things: the contract screen, the interest-coupon popup whose buttons open the contract
 * screen, or the trial-fund exchange popup whose button calls tiyanTou.
 */
package lc.com.sdinvest.activity.manageMoneyAllActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import org.xutils.common.Callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.activity.myAllActivity.LoginActivity;
import lc.com.sdinvest.activity.myAllActivity.bankCard.AddBankCardActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.RealNameActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebSinaPayActivity;
import lc.com.sdinvest.adapter.MMDetailRecyAdapter;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.CommonBean;
import lc.com.sdinvest.bean.borrow.BorrowDetailBean;
import lc.com.sdinvest.bean.borrow.BorrowRecordBean;
import lc.com.sdinvest.bean.mine.AccountInfoBean;
import lc.com.sdinvest.bean.server.JiaXiQuanBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.StringUtil;
import lc.com.sdinvest.util.XUtil;
import lc.com.sdinvest.view.BorrowUseWindow;
import lc.com.sdinvest.view.CommonDialog;
import lc.com.sdinvest.view.SeeLargeImg;

/**
 * 项目详情
 */
public class ProjectDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_back)
    LinearLayout llBack;                 //返回
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;                //头部
    @BindView(R.id.tv_title)
    TextView tvTitle;                    //头部标题
    @BindView(R.id.tv_day)
    TextView tvDay;                      //借款期限
    @BindView(R.id.tv_nianhua)
    TextView tvNianhua;                  //年化利率
    @BindView(R.id.tv_remain)
    TextView tvRemain;                   //借款金额
    @BindView(R.id.tv_percent)
    TextView tvPercent;                  //百分比
    @BindView(R.id.tv_jiekuan_user)
    TextView tvJiekuanUser;              //借款人
    @BindView(R.id.tv_jiekuan_use)
    TextView tvJiekuanUse;               //借款用途
    @BindView(R.id.tv_jiekuan_desc)
    TextView tvJiekuanDesc;              //借款描述
    @BindView(R.id.et_jiekuan_count)
    EditText etJiekuanCount;             //投资金额输入框
    @BindView(R.id.tv_sure_jiekuan)
    TextView tvSureJIekuan;              //确定投标
    @BindView(R.id.tv_per_count)
    TextView tvPerCount;                 //投资人数
    @BindView(R.id.rl_bid_record)
    RelativeLayout rlBidRecord;          //投资记录
    @BindView(R.id.rl_per_info)
    RelativeLayout rlPerInfo;            //借款人信息
    @BindView(R.id.tv_huankuan)
    TextView tvHuankuan;                 //还款方式
    @BindView(R.id.ll_zhengjian)
    LinearLayout llZhengjian;            //证件影像
    @BindView(R.id.recy)
    RecyclerView recy;                   //图片显示控件

    /**
     * Anchor view for both popups, which are shown at its bottom with no offset.
     */
    private View rootView;
    /**
     * Trial-fund exchange popup. Every invest tap on a trial fund builds a new PopupWindow around
     * the same popview.
     */
    private PopupWindow popupWindow;
    /**
     * Coupon popup. onClick dismisses it after either of its buttons, so it must already have been
     * built by an invest tap before tv_get or tv_no can be pressed.
     */
    private PopupWindow popupWindowJiaxi;
    private BorrowUseWindow borrowUseWindow;
    private BorrowUseWindow borrowUseWindowJiaxi;
    /**
     * Copy of the detail reply's leftime. The expiry check itself reads the bean directly.
     */
    private int leftTime = 0;    //剩余时间
    private ProgressBar progressBar;
    private MMDetailRecyAdapter recyAdapter;
    private List<String> recyBeen;                //图片类集合
    private MMDetailRecyAdapter.ItemClick itemClick;
    /**
     * Logged-in user id, read from shared data once in initView. An empty value makes the invest
     * button send the user to the login screen.
     */
    private String uid = "";
    /**
     * Stays "0" until getUserInfo answers, so a tap before that reply is treated as not verified
     * and opens the identity dialog.
     */
    private String isIdentity = "0";
    private String isBankCard = "0";
    private String isMohe = "0";
    /**
     * Borrower user id from the detail reply, passed to the borrower-info screen. It stays empty
     * until that reply arrives.
     */
    private String bid = "";
    /**
     * Amount still open for investment, taken from the detail reply. The invest check rejects any
     * amount above it. Before the reply it is 0, so every amount is rejected.
     */
    private int shengyu;     //剩余可投金额
    private String isDocument = "";
    private String isInfo = "";
    /**
     * Filled by borrowRecord and handed whole to the record screen. onResume clears it.
     */
    private List<BorrowRecordBean.MessageBean> been; //投资记录集合
    private String yue = "";
    /**
     * Holds the same borrow_uid as bid. It is compared with the stored user id so a borrower
     * cannot invest in their own loan, and it is sent to the contract screen as "jiekuan".
     */
    private String id;      //借款人id
    private String day;     //借款期限
    private double nianhua;
    private AlertDialog dialog;
    private String sign = "";
    private String url = "";
    private String urlRecord = "";
    private String isPwd = "";
    private AlertDialog dialogNoIden;

    //体验金

    private View popview;
    private View popviewJiaxi;
    private ImageView iv;
    private TextView tv_tiyan_jin;
    private TextView tv_duihuan;
    private TextView tv_money;
    /**
     * Exchange state of a trial fund, from the detail reply. "0" (not exchanged) and "2" (already
     * used) both stop the invest tap; any other value lets the exchange popup open.
     */
    private String duihuan = "0";
    private TextView tv_get;
    private TextView tv_no;
    private TextView tv_jaixi;
    private TextView tv_youxiao;
    private TextView tv_jiaxi_word;
    /**
     * "1" means the user holds a usable interest coupon, and the invest tap then shows the coupon
     * popup instead of opening the contract screen directly. It is set only by a successful coupon
     * reply and is not reset in onResume.
     */
    private String jiaxiStatus = "0";
    /**
     * Project id from the detail reply, sent by tiyanTou. It stays "0" until that reply arrives.
     */
    private String proId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing the layout when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.mm_project_detail);
        // Binding has to come after setContentView and before initView, because initView uses the
        // bound views, which are null until they are bound.
        ButterKnife.bind(this);
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The detail and record callbacks append to these lists instead of replacing them, so they
        // are emptied before every reload. Without this, returning to the screen would show every
        // picture and investment record twice. The picture strip is told at once, so it does not
        // lay out the emptied list as it was.
        been.clear();
        recyBeen.clear();
        recyAdapter.notifyDataSetChanged();
        initData();
    }

    /**
     * Builds the parts that do not change on reload: section visibility by sign, the picture strip
     * with its adapter, and the two popup views with their listeners. It also reads sign, which
     * every later branch depends on.
     */
    private void initView() {
        tvTitle.setText("项目详情");
        rlTop.setBackgroundResource(R.drawable.img_mm_top_bg);
        // The extra must be present, since equals is called on it at once. A launch without "sign"
        // throws a NullPointerException here.
        sign = getIntent().getStringExtra("sign");
        if (sign.equals("1")) {         //散标
            rlBidRecord.setVisibility(View.VISIBLE);
            rlPerInfo.setVisibility(View.VISIBLE);
            llZhengjian.setVisibility(View.VISIBLE);
        } else if (sign.equals("2") || sign.equals("3")) {   //企业，定投
            rlBidRecord.setVisibility(View.VISIBLE);
            rlPerInfo.setVisibility(View.GONE);
            llZhengjian.setVisibility(View.VISIBLE);
        } else {    //体验金
            rlBidRecord.setVisibility(View.GONE);
            rlPerInfo.setVisibility(View.GONE);
            llZhengjian.setVisibility(View.GONE);
        }
        uid = AppDataApi.getInstance().getShareDataStr("user_id");
        progressBar = (ProgressBar) findViewById(R.id.progress1);
        // Both lists are created here because onResume, which runs after onCreate, clears them.
        been = new ArrayList<>();
        recyBeen = new ArrayList<>();

        // Tapping a picture opens it large, with the image base URL put in front of the stored
        // path. Sign "1" and "4" use seeLargeMasic; the other kinds use seeLarge.
        itemClick = new MMDetailRecyAdapter.ItemClick() {
            @Override
            public void itemClick(int position) {
                if (sign.equals("1") || sign.equals("4")) {
                    SeeLargeImg.seeLargeMasic(Contants.URL_IMG_BASE + recyBeen.get(position), ProjectDetailActivity.this);
                } else {
                    SeeLargeImg.seeLarge(Contants.URL_IMG_BASE + recyBeen.get(position), ProjectDetailActivity.this);
                }
            }
        };
        // The adapter is given recyBeen itself. The detail callback adds to that same list and
        // then calls notifyDataSetChanged.
        recyAdapter = new MMDetailRecyAdapter(this, recyBeen, itemClick, sign);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Pictures scroll sideways in a single row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy.setLayoutManager(manager);
        recy.setAdapter(recyAdapter);

        rootView = findViewById(R.id.pro_detail);
        //兑换pop
        popview = LayoutInflater.from(this).inflate(R.layout.window_duihuan, null);
        tv_tiyan_jin = (TextView) popview.findViewById(R.id.tv_tiyan_jin);
        tv_duihuan = (TextView) popview.findViewById(R.id.tv_duihuan);
        tv_money = (TextView) popview.findViewById(R.id.tv_money);
        iv = (ImageView) popview.findViewById(R.id.iv);
        // The exchange button reports to this activity's onClick, which starts tiyanTou.
        tv_duihuan.setOnClickListener(this);
        //加息pop
        popviewJiaxi = LayoutInflater.from(this).inflate(R.layout.window_jiaxi, null);
        tv_jaixi = (TextView) popviewJiaxi.findViewById(R.id.tv_jaixi);
        tv_jiaxi_word = (TextView) popviewJiaxi.findViewById(R.id.tv_jiaxi_word);
        tv_youxiao = (TextView) popviewJiaxi.findViewById(R.id.tv_youxiao);
        tv_get = (TextView) popviewJiaxi.findViewById(R.id.tv_get);
        tv_no = (TextView) popviewJiaxi.findViewById(R.id.tv_no);
        // Both coupon buttons report to onClick, which opens the contract screen with jiaxi "1" or
        // "0" and then dismisses the popup.
        tv_get.setOnClickListener(this);
        tv_no.setOnClickListener(this);

    }

    /**
     * Runs on every onResume. The four requests are started one after another without waiting for
     * each other. The detail, record and account callbacks each hide the progress dialog when they
     * answer; getJiaxiQuan does not touch it. Without a network only a toast is shown, and the
     * views keep whatever they showed before.
     */
    public void initData() {
        if (IsNetWork.isNetWork(this)) {
            showProgressDialog();
            borrowDetail();
            borrowRecord();
            getUserInfo();
            getJiaxiQuan();
        } else {
            showToast("请检查网络设置");
        }
    }


    //借款详情
    private void borrowDetail() {
        // The project id comes from the launching intent. userid is empty for a visitor who is not
        // logged in.
        Map<String, Object> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        map.put("userid", uid);
        // Sign "1" and "2" each have their own detail endpoint; every other value uses
        // BORROW_DETAIL_TIYAN.
        if (sign.equals("1")) {
            url = Contants.BORROW_DETAIL;
        } else if (sign.equals("2")) {
            url = Contants.BORROW_DETAIL_MORE;
        } else {
            url = Contants.BORROW_DETAIL_TIYAN;
        }
        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed with Gson. Only state 1 fills the views; any other state
                // shows a toast.
                BorrowDetailBean bean = new Gson().fromJson(result, BorrowDetailBean.class);
                if (bean.getState() == 1) {
                    // duihuan is only updated for trial funds, so the other kinds keep "0".
                    if (sign.equals("4")) {   //体验金
                        duihuan = bean.getList().getDuihuan();
                    }
                    proId = bean.getList().getId();
                    bid = bean.getList().getBorrow_uid();
                    tvDay.setText(bean.getList().getBorrow_duration() + "天");
                    tvNianhua.setText(bean.getList().getBorrow_interest_rate() + "%");
                    tvRemain.setText(bean.getList().getBorrow_money() + "元");
                    // The progress string is parsed for the bar and also shown as text, so "45"
                    // sets the bar to 45 and the label to "45%".
                    progressBar.setProgress(Integer.valueOf(bean.getList().getProgress()));
                    tvPercent.setText(bean.getList().getProgress() + "%");
                    tvJiekuanUse.setText(bean.getList().getBorrow_use());
                    tvHuankuan.setText(bean.getList().getRepayment_type());
                    tvJiekuanDesc.setText(bean.getList().getBorrow_info());
                    // Picture paths are appended to the list that onResume emptied, and the strip
                    // is then redrawn.
                    if (!sign.equals("4")) {   //体验金，没有图片
                        for (int i = 0; i < bean.getList().getPic_url().size(); i++) {
                            recyBeen.add(bean.getList().getPic_url().get(i));
                        }
                        recyAdapter.notifyDataSetChanged();
                    }
                    // A trial fund invests a fixed sum. The amount field is filled with the borrow
                    // money and locked, and the exchange popup shows the same sum.
                    if (sign.equals("4")) {
                        etJiekuanCount.setText(bean.getList().getBorrow_money());
                        etJiekuanCount.setFocusable(false);
                        tv_tiyan_jin.setText(bean.getList().getBorrow_money() + "元体验金");
                        tv_money.setText("¥" + bean.getList().getBorrow_money());
                    } else {
                        // Expiry is checked before the open amount. With leftime 0 and 5000 still
                        // open, the hint says expired; only when leftime is at least 1 does
                        // shengyu 0 mark the project full. In both blocked cases the field loses
                        // focus and the button is made non-clickable.
                        if (bean.getList().getLeftime() < 1) {
                            etJiekuanCount.setHint("本标已过期，不可投标");
                            etJiekuanCount.setFocusable(false);
                            tvSureJIekuan.setClickable(false);
                        } else {
                            if (bean.getList().getShengyu() == 0) {
                                etJiekuanCount.setHint("本标已满");
                                etJiekuanCount.setFocusable(false);
                                tvSureJIekuan.setClickable(false);
                            } else {
                                etJiekuanCount.setHint("可投:" + bean.getList().getShengyu() + "元");
                                tvSureJIekuan.setClickable(true);
                            }
                        }
                    }
                    // These copies feed the click handlers: shengyu bounds the amount check, id
                    // drives the borrower check and the contract extras, and day becomes the
                    // contract's borrow_duration.
                    leftTime = bean.getList().getLeftime();
                    shengyu = bean.getList().getShengyu();
                    id = bean.getList().getBorrow_uid();
                    day = bean.getList().getBorrow_duration();
                    // The borrower name is masked by its length. Two characters keep the first, so
                    // "AB" becomes "A*". Three characters hide the middle one, so "ABC" becomes
                    // "A*C". Four or more keep the first and last and put exactly two stars in
                    // between, so "ABCDE" becomes "A**E" whatever the length. Only those positions
                    // are masked, so "AAB" becomes "A*B". A name shorter than two is not shown.
                    if (bean.getList().getReal_name().length() == 2) {
                        String masked = bean.getList().getReal_name().substring(1);
                        String name = new StringBuilder(bean.getList().getReal_name()).replace(1, 1 + masked.length(), "*").toString();
                        tvJiekuanUser.setText(name);
                    } else if (bean.getList().getReal_name().length() == 3) {
                        String masked = bean.getList().getReal_name().substring(1, 2);
                        String name = new StringBuilder(bean.getList().getReal_name()).replace(1, 1 + masked.length(), "*").toString();
                        tvJiekuanUser.setText(name);
                    } else if (bean.getList().getReal_name().length() > 3) {
                        String masked = bean.getList().getReal_name().substring(1, bean.getList().getReal_name().length() - 1);
                        String name = new StringBuilder(bean.getList().getReal_name()).replace(1, 1 + masked.length(), "**").toString();
                        tvJiekuanUser.setText(name);
                    }
                } else {
                    showToast("网络错误");
                }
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

    /**
     * Fetches the project's investment records, shows how many there are, and appends them to been
     * for the record screen.
     */
    private void borrowRecord() {
        // Sign "1" uses BORROW_RECORD; every other value uses BORROW_RECORD_PRO.
        if (sign.equals("1")) {
            urlRecord = Contants.BORROW_RECORD;
        } else if (sign.equals("2")) {
            urlRecord = Contants.BORROW_RECORD_PRO;
        } else {
            urlRecord = Contants.BORROW_RECORD_PRO;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        XUtil.Post(urlRecord, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BorrowRecordBean bean = new Gson().fromJson(result, BorrowRecordBean.class);
                if (bean.getState() == 1) {
                    // The shown count is the size of the reply's list, so three records show "3人".
                    tvPerCount.setText(bean.getMessage().size() + "人");
                    for (int i = 0; i < bean.getMessage().size(); i++) {
                        been.add(bean.getMessage().get(i));
                    }
                } else {
                    showToast("网络错误");
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Loads the user's account flags and keeps them as strings. Some of them are also written to
     * shared data. Of these flags, the invest flow in this class reads isIdentity.
     */
    private void getUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", uid);
        XUtil.Post(Contants.ACCOUNT_INFO, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AccountInfoBean bean = new Gson().fromJson(result, AccountInfoBean.class);
                if (bean.getCode() == 1) {
                    //是否实名认证
                    isIdentity = bean.getShiming();
                    // A shiming value of "0" is stored in shared data as an empty string; any
                    // other value is stored as it is.
                    if (isIdentity.equals("0")) {
                        AppDataApi.getInstance().setShareData("is_identify", "");
                    } else {
                        AppDataApi.getInstance().setShareData("is_identify", bean.getShiming());
                    }
                    //是否上传资料
                    isDocument = bean.getMember_data_status() + "";
                    //是否通过实名认证审核
                    isInfo = bean.getMember_id_status() + "";
                    //账户余额
                    yue = bean.getYue();
                    //是否绑卡
                    isBankCard = bean.getCard_status();
                    //是否设置交易密码
                    isPwd = bean.getPay_password();
                    //是否是魔盒借款人
                    isMohe = bean.getMohe_status();
                    // The mohe flag and the trade-password flag go into shared data, so they are
                    // still there after this screen closes.
                    AppDataApi.getInstance().setShareData("is_mohe", isMohe);
                    AppDataApi.getInstance().setShareData("is_password", isPwd);//交易密码
                }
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

    /**
     * Asks whether the user holds an interest coupon and fills the coupon popup's texts from the
     * reply.
     */
    private void getJiaxiQuan() {
        Map<String, Object> map = new HashMap<>();
        // Reads the user id from shared data again instead of using the uid field.
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        XUtil.Post(Contants.GET_JIAXI_QUAN_STATUS, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JiaXiQuanBean bean = new Gson().fromJson(result, JiaXiQuanBean.class);
                if (bean.getCode() == 1) {
                    // A rate of "1.5" shows "加息券 +1.5%" as the popup headline and "1.5%加息券" in its
                    // wording line.
                    tv_jaixi.setText("加息券 +" + bean.getRate() + "%");
                    tv_jiaxi_word.setText(bean.getRate() + "%加息券");
                    // The deadline timestamp is formatted as yyyy.MM.dd through
                    // StringUtil.timeStamp2time.
                    tv_youxiao.setText("有效期到" + StringUtil.timeStamp2time(bean.getDeadline(), "yyyy.MM.dd"));
                    jiaxiStatus = bean.getStatus();
                }
            }

            // A failure is only logged, and jiaxiStatus keeps its previous value.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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


    @OnClick({R.id.tv_sure_jiekuan, R.id.rl_bid_record, R.id.rl_per_info, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure_jiekuan:   //确定投标
                // The checks run in a fixed order, and the first one that fails ends the tap:
                // logged in, identity verified, not the borrower, and then either the trial
                // exchange state or the amount.
                if (TextUtils.isEmpty(uid)) {
                    showToast("请先登录");
                    startIntent(LoginActivity.class);
                } else {
                    if (isIdentity.equals("0")) {     //未实名认证
                        dialogNoIden();
                    } else {
                        // id is null until the detail reply arrives. equals then returns false, so
                        // this check lets the tap through.
                        if (AppDataApi.getInstance().getShareDataStr("user_id").equals(id)) {
                            showToast("借款人不能成为投资人");
                        } else {
                            if (sign.equals("4")) {//体验金
                                if (duihuan.equals("0")) {
                                    showToast("您还没有兑换此体验券");
                                    return;
                                } else if (duihuan.equals("2")) {
                                    showToast("您已使用过此体验券");
                                    return;
                                }
                            } else {     //其他标
                                // For non-trial projects, an empty amount, one below 50 or one
                                // above shengyu ends the tap. With shengyu 1000, "30" fails the
                                // minimum, "1200" fails the remainder, and "500" goes on.
                                if (TextUtils.isEmpty(getText(etJiekuanCount))) {
                                    showToast("请输入投资金额");
                                    return;
                                } else if (Double.valueOf(getText(etJiekuanCount)) < 50) {
                                    showToast("投标最低限额为50元");
                                    return;
                                } else if (Double.valueOf(getText(etJiekuanCount)) > shengyu) {
                                    showToast("输入金额大于剩余可投资金额");
                                    return;
                                }
                            }


                            // Once the checks pass, a coupon holder first sees the coupon popup;
                            // anyone else goes straight to the contract screen.
                            if (sign.equals("1")) {     //散标

                                if (jiaxiStatus.equals("1")) {
                                    // The popup fills the screen and is shown at the bottom of
                                    // rootView.
                                    popupWindowJiaxi = new PopupWindow(popviewJiaxi, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    borrowUseWindowJiaxi = new BorrowUseWindow(this, popviewJiaxi, popupWindowJiaxi);
                                    popupWindowJiaxi.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                                } else {
                                    // The contract screen gets isMore "no" for a single loan and
                                    // "yes" for an enterprise or fixed-investment project.
                                    // Everything else it receives matches between the branches.
                                    startActivity(new Intent(this, WebManaActivity.class).putExtra("title", "合同签署").putExtra("money", getText(etJiekuanCount)).putExtra("borrow_duration", day).putExtra("xiangmu", getIntent().getStringExtra("id")).putExtra("orders", getIntent().getStringExtra("orders")).putExtra("jiekuan", id).putExtra("sign", "2").putExtra("status", "mana").putExtra("url", Contants.FADADA_HAND_MANA).putExtra("isMore", "no"));
                                }

                            } else if (sign.equals("2") || sign.equals("3")) {       //企业，定投
                                if (jiaxiStatus.equals("1")) {
                                    popupWindowJiaxi = new PopupWindow(popviewJiaxi, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    borrowUseWindowJiaxi = new BorrowUseWindow(this, popviewJiaxi, popupWindowJiaxi);
                                    popupWindowJiaxi.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                                } else {
                                    // This branch also sends jiaxi "0".
                                    startActivity(new Intent(this, WebManaActivity.class).putExtra("title", "合同签署").putExtra("money", getText(etJiekuanCount)).putExtra("borrow_duration", day).putExtra("xiangmu", getIntent().getStringExtra("id")).putExtra("orders", getIntent().getStringExtra("orders")).putExtra("jiekuan", id).putExtra("sign", "2").putExtra("status", "mana").putExtra("url", Contants.FADADA_HAND_MANA).putExtra("isMore", "yes").putExtra("jiaxi", "0"));
                                }


                            } else if (sign.equals("4")) {//体验
                                // Trial funds open the exchange popup, and its button calls
                                // tiyanTou.
                                popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                borrowUseWindow = new BorrowUseWindow(this, popview, popupWindow);
                                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

                            }


                        }
                    }
                }
                break;


            case R.id.rl_bid_record:     //投资记录
                // An empty list only shows a toast. been is an ArrayList, which implements
                // Serializable, so the cast holds for the intent extra.
                if (been.size() < 1) {
                    showToast("还没有人投资");
                } else {
                    Intent intent = new Intent(ProjectDetailActivity.this, InvestmentRecordActivity.class);
                    intent.putExtra("touzi", (Serializable) been);
                    startActivity(intent);
                }

                break;

            case R.id.rl_per_info:    //查看借款人信息
                // bid is empty until the detail reply arrives.
                startActivity(new Intent(this, BorrowPerInfoActivity.class).putExtra("id", bid));
                break;

            case R.id.ll_back:  //返回
                finish();
                break;


        }
    }


    /**
     * Handles the buttons inside the two popups. The coupon buttons send the same extras as the
     * direct contract path, plus jiaxi "1" when the coupon is used or "0" when it is not.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get:     //使用加息券
                if (sign.equals("1")) {
                    startActivity(new Intent(this, WebManaActivity.class).putExtra("title", "合同签署").putExtra("money", getText(etJiekuanCount)).putExtra("borrow_duration", day).putExtra("xiangmu", getIntent().getStringExtra("id")).putExtra("orders", getIntent().getStringExtra("orders")).putExtra("jiekuan", id).putExtra("sign", "2").putExtra("status", "mana").putExtra("url", Contants.FADADA_HAND_MANA).putExtra("isMore", "no").putExtra("jiaxi", "1"));
                } else if (sign.equals("2") || sign.equals("3")) {
                    startActivity(new Intent(this, WebManaActivity.class).putExtra("title", "合同签署").putExtra("money", getText(etJiekuanCount)).putExtra("borrow_duration", day).putExtra("xiangmu", getIntent().getStringExtra("id")).putExtra("orders", getIntent().getStringExtra("orders")).putExtra("jiekuan", id).putExtra("sign", "2").putExtra("status", "mana").putExtra("url", Contants.FADADA_HAND_MANA).putExtra("isMore", "yes").putExtra("jiaxi", "1"));
                }
                // popupWindowJiaxi exists by this point, because these buttons only become visible
                // once an invest tap has built and shown that popup.
                popupWindowJiaxi.dismiss();
                break;

            case R.id.tv_duihuan:      //兑换体验
                // The dialog shown here is hidden by tiyanTou's callback, whether it succeeds or
                // fails.
                showProgressDialog();
                tiyanTou();
                break;

            case R.id.tv_no:      //不使用加息券
                if (sign.equals("1")) {
                    startActivity(new Intent(this, WebManaActivity.class).putExtra("title", "合同签署").putExtra("money", getText(etJiekuanCount)).putExtra("borrow_duration", day).putExtra("xiangmu", getIntent().getStringExtra("id")).putExtra("orders", getIntent().getStringExtra("orders")).putExtra("jiekuan", id).putExtra("sign", "2").putExtra("status", "mana").putExtra("url", Contants.FADADA_HAND_MANA).putExtra("isMore", "no").putExtra("jiaxi", "0"));
                } else if (sign.equals("2") || sign.equals("3")) {
                    startActivity(new Intent(this, WebManaActivity.class).putExtra("title", "合同签署").putExtra("money", getText(etJiekuanCount)).putExtra("borrow_duration", day).putExtra("xiangmu", getIntent().getStringExtra("id")).putExtra("orders", getIntent().getStringExtra("orders")).putExtra("jiekuan", id).putExtra("sign", "2").putExtra("status", "mana").putExtra("url", Contants.FADADA_HAND_MANA).putExtra("isMore", "yes").putExtra("jiaxi", "0"));
                }
                popupWindowJiaxi.dismiss();
                break;
        }
    }


    /**
     * Exchanges the trial fund for the logged-in user. On code 1 the server message is shown and
     * the screen closes; on any other code the message is shown and the user stays.
     */
    private void tiyanTou() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        // proId comes from the detail reply and is still "0" if that reply has not arrived.
        map.put("id", proId);
        XUtil.Post(Contants.TIYAN_TOU, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = new Gson().fromJson(result, CommonBean.class);
                if (bean.getCode() == 1) {
                    showToast(bean.getMessage());
                    finish();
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //未添加银行卡提示框
    public void dialogNoCard() {
        // OK opens the add-card screen and closes the dialog; cancel only closes it.
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.commonDialog("未添加银行卡！", "您还没有添加银行卡，是否现在去添加？", new CommonDialog.TvClick() {
            @Override
            public void okClick(AlertDialog dialog) {
                startActivity(new Intent(ProjectDetailActivity.this, AddBankCardActivity.class));
                dialog.dismiss();
            }

            @Override
            public void cancelClick(AlertDialog dialog) {
                dialog.dismiss();
            }
        });


    }


    //未实名认证
    public void dialogNoIden() {
        // Opened by the invest check when isIdentity is "0". OK leads to the real-name screen.
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.commonDialog("未实名认证！", "您还没有实名认证，是否现在去认证？", new CommonDialog.TvClick() {
            @Override
            public void okClick(AlertDialog dialog) {
                startActivity(new Intent(ProjectDetailActivity.this, RealNameActivity.class));
                dialog.dismiss();
            }

            @Override
            public void cancelClick(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    //未设置交易密码
    public void dialogNoPwd() {
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.commonDialog("未设置交易密码！", "您还没有设置交易密码，是否现在去设置？", new CommonDialog.TvClick() {
            @Override
            public void okClick(AlertDialog dialog) {
                // Opens the trade-password web screen with status "setPwd" and sign "1".
                startActivity(new Intent(ProjectDetailActivity.this, WebSinaPayActivity.class).putExtra("url", Contants.SET_TRADE_PWD).putExtra("status", "setPwd").putExtra("title", "设置交易密码").putExtra("sign", "1"));
                dialog.dismiss();
            }

            @Override
            public void cancelClick(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    //点击editText  以外收起键盘
    //强制收起键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only a finger going down can hide the keyboard. The keyboard is closed when the focused
        // view is an EditText and the touch falls outside it; either way the event is then
        // dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);

        }

        // For every other action, the window's views get the event first, and onTouchEvent runs
        // only if none of them consumed it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);


    }

    /**
     * Returns true when v is an EditText and the touch lies outside its box. The box is the view's
     * position in the window plus its width and height. Edges count as outside because the
     * comparisons are strict. With a field at left 100, top 200, 300 wide and 50 high, a touch at
     * (150, 220) keeps the keyboard, while one at (100, 220) or (150, 260) hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {

        if (v != null && (v instanceof EditText)) {

            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);

            int left = leftTop[0],

                    top = leftTop[1],

                    bottom = top + v.getHeight(),

                    right = left + v.getWidth();

            return !(event.getX() > left && event.getX() < right

                    && event.getY() > top && event.getY() < bottom);

        }

        // When nothing has focus, or the focused view is not an EditText, the keyboard is left as
        // it is.
        return false;

    }
}
