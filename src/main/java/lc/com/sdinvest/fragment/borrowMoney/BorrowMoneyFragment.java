/*
 * Builds the borrowing screen, which has three tabs: credit, pledge and company. Each tab has an
 * amount bar and a term bar that preview the amount and cost while the user drags. onResume and
 * pull-to-refresh both run initData. For a logged-in user with a network, initData posts to the
 * account-info endpoint and copies verification flags, the three loan status codes and the credit
 * limit into fields and shared data. The amount listeners read the term and rate fields, which the
 * term bars change only on release, so each cost preview uses the last snapped term. Each commit
 * button runs a check method that walks the same gates (login, real name, carrier check, bank
 * card, trade password, then that tab's status code), then shows a toast or dialog or opens the
 * next activity with the chosen values as extras.
 */
package lc.com.sdinvest.fragment.borrowMoney;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseFragmentActivity;
import lc.com.sdinvest.activity.borrowMoney.credit.BorrowInfoActivity;
import lc.com.sdinvest.activity.borrowMoney.pledge.PledgeActivity;
import lc.com.sdinvest.activity.myAllActivity.LoginActivity;
import lc.com.sdinvest.activity.myAllActivity.bankCard.AddBankCardActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.CardManagerActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.MoheAuthenticationActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.RealNameActivity;
import lc.com.sdinvest.activity.myAllActivity.user.PersonalInfoActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebMoheActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebSinaPayActivity;
import lc.com.sdinvest.adapter.BorrowUseAdapter;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.borrow.BorrowUseBean;
import lc.com.sdinvest.bean.mine.AccountInfoBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;
import lc.com.sdinvest.view.BorrowUseWindow;
import lc.com.sdinvest.view.CommonDialog;
import lc.com.sdinvest.view.CustomSeekBar;

import org.xutils.common.Callback;

/**
 * Use the {@link BorrowMoneyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BorrowMoneyFragment extends BaseFragmentActivity implements View.OnClickListener {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys that newInstance writes into the bundle and onCreate reads back.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Id of the chosen fund purpose. It stays "0" until an item in the purpose popup is picked,
     * and it is sent as the "id" extra on the credit path.
     */
    private String useId = "0";
    private RelativeLayout rlTop;
    private LinearLayout bmCredit, bmPledge, bmCom;
    private LinearLayout llBack;
    private TextView tvTitle, tvCredit, tvPledge, tvCom;
    private TextView cre_commit, ple_commit, com_commit, tv_use,tv_ti_e, tv_money;
    private CustomSeekBar cre_csk_money, cre_csk_date, ple_csk_money, ple_csk_date, com_csk_money, com_csk_date;
    private TextView creDAY, creCOUNT, creSHIJI, creINTEREST, pleDAY, pleCOUNT, pleINTEREST, comDAY, comCOUNT, comINTEREST;
    /**
     * Credit term in days and amount. The defaults equal what the bars give at progress 0 (14
     * days, 1000), so the first interest preview matches before either bar moves.
     */
    private double dayProgress = 14.0, moneyProgress = 1000.0;
    /**
     * Pledge and company term and amount in whole units. Amount labels show them divided by 10000,
     * so the defaults 10000 and 50000 display as 1 and 5.
     */
    private int ple_dayProgress = 3, ple_moneyProgress = 10000, com_dayProgress = 1, com_moneyProgress = 50000;

    private String mParam1;
    private String mParam2;

    private View view;
    private View rootView;
    /**
     * Verification flags copied from the account-info reply, where "0" means the step is not done.
     * Until a reply arrives they stay "0", so a logged-in user who taps commit first gets the
     * real-name dialog.
     */
    private String isIdentity = "0",isBankCard = "0";
    /**
     * isFace starts at "1" and is replaced by getUserInfo; it is passed along as an extra.
     */
    private String isDocument = "0", isInfo = "0", isDocumentPass = "0", isFace = "1";
    private String isMohe = "0";//是否进行运营商认证
    private String isPwd="0";//是否设置交易密码
    /**
     * Loan status codes for the three tabs; -1 means no reply yet. In the check methods, 0 and 4
     * stop with an under-review toast, while any other value, -1 included, lets the later checks
     * run.
     */
    private int status = -1, pleStatus = -1, comStatus = -1;
    private String name = "";
    private String idCard = "";
    /**
     * Credit limit, replaced by the reply's edu. getUserInfo uses it to set the credit amount
     * bar's maximum so that the top step equals the limit.
     */
    private int edu = 20000;

    /**
     * Inflated once in initView and reused by every PopupWindow built after the purpose list
     * loads.
     */
    private View popview;
    private ListView useListview;
    private PopupWindow popupWindow;
    private BorrowUseWindow borrowUseWindow;
    /**
     * Holds the purpose list from the latest fetch. The item-click listener indexes into it by
     * position.
     */
    private List<BorrowUseBean.BorrowUseBean1> been;
    private BorrowUseAdapter adapter;
    /**
     * "2" pairs with the 14-day term and "3" with the 28-day term. It is set when the day bar is
     * released and reset with the credit tab.
     */
    private String rate = "2";

    /**
     * Pull-to-refresh container. Its spinner turns on before getUserInfo and off when the reply or
     * an error arrives, or at once when there is no user or no network.
     */
    private SwipeRefreshLayout ref;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BorrowMoneyFragment.
     */
    public static BorrowMoneyFragment newInstance(String param1, String param2) {
        // Puts both strings into the argument bundle; onCreate reads them back through
        // getArguments.
        BorrowMoneyFragment fragment = new BorrowMoneyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public BorrowMoneyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_borrow_money, container, false);
        // Looks up the views and attaches all listeners once per inflated view. Loading data is
        // left to onResume.
        initView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads account data whenever the screen returns, so flags changed on a verification
        // screen reach the next commit check.
        initData();

    }

    private void initView(View view) {
        ref = (SwipeRefreshLayout) view.findViewById(R.id.ref);
        ref.setColorSchemeResources(R.color.colorGreenBottle,R.color.colorBlue,R.color.red);
        // Pull-to-refresh runs the same load as onResume.
        ref.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // Shared by the credit interest previews. It keeps at most two decimals and drops trailing
        // zeros, so 9.333 shows as 9.33 and 28.0 shows as 28.
        final NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        llBack = (LinearLayout) view.findViewById(R.id.ll_back);
        llBack.setVisibility(View.GONE);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("借款");
        rlTop = (RelativeLayout) view.findViewById(R.id.rl_top);
        rlTop.setBackgroundResource(R.drawable.img_main_topbar);
        bmCredit = (LinearLayout) view.findViewById(R.id.fm_credit);
        bmPledge = (LinearLayout) view.findViewById(R.id.fm_pledge);
        bmCom = (LinearLayout) view.findViewById(R.id.fm_company);

        tvCredit = (TextView) view.findViewById(R.id.tv_credit);
        tvPledge = (TextView) view.findViewById(R.id.tv_pledge);
        tvCom = (TextView) view.findViewById(R.id.tv_com);
        tvCredit.setOnClickListener(this);
        tvPledge.setOnClickListener(this);
        tvCom.setOnClickListener(this);

        // Credit starts selected: white text on the pressed background, and the other two tabs get
        // green text on unpressed backgrounds. onClick repeats this pattern for whichever tab is
        // tapped.
        tvCredit.setTextColor(Color.parseColor("#FFFFFF"));
        tvCredit.setBackgroundResource(R.drawable.bg_borrow_credit_pressed);
        tvPledge.setTextColor(Color.parseColor("#1DAE4E"));
        tvPledge.setBackgroundResource(R.drawable.bg_borrow_pledge_no_pressed);
        tvCom.setTextColor(Color.parseColor("#1DAE4E"));
        tvCom.setBackgroundResource(R.drawable.bg_borrow_com_no_pressed);

        // Only one tab body is visible at a time, matching the highlighted tab.
        bmCredit.setVisibility(View.VISIBLE);
        bmPledge.setVisibility(View.GONE);
        bmCom.setVisibility(View.GONE);

        //弹窗
        adapter = new BorrowUseAdapter(context);


        /**
         * 信用
         */
        cre_commit = (TextView) view.findViewById(R.id.credit_btn_commit);
        // Commit for the credit tab; onClick sends it to checkCreStatus.
        cre_commit.setOnClickListener(this);
        creCOUNT = (TextView) view.findViewById(R.id.borrowCount);
        creDAY = (TextView) view.findViewById(R.id.borrowDay);
        creSHIJI = (TextView) view.findViewById(R.id.ManagerMoney);
        creINTEREST = (TextView) view.findViewById(R.id.interest);

        tv_use = (TextView) view.findViewById(R.id.tv_choose_use);
        // Tapping the purpose label loads the purpose list. Its placeholder text is what
        // checkCreStatus tests to decide whether a purpose was chosen.
        tv_use.setOnClickListener(this);
        tv_ti_e = (TextView) view.findViewById(R.id.tv_ti_e);
        // Opens the carrier-check screen, or login when there is no user id. initData turns its
        // clickability on and off together with the purpose label.
        tv_ti_e.setOnClickListener(this);

        tv_money = (TextView) view.findViewById(R.id.tv_money);

        cre_csk_money = (CustomSeekBar) view.findViewById(R.id.csk_money);
        cre_csk_date = (CustomSeekBar) view.findViewById(R.id.csk_date);

        // rootView is the anchor from which each purpose popup is shown at the bottom.
        popview = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_borrow_use, null);
        rootView = view.findViewById(R.id.bm_fragment);
        useListview = (ListView) popview.findViewById(R.id.use_listview);
        useListview.setDividerHeight(0);
        useListview.setVerticalScrollBarEnabled(false);

        cre_csk_money.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Each step adds 500 to a base of 1000: progress 0 gives 1000 and progress 38
                // gives 20000. The bar's maximum is set in getUserInfo from the credit limit.
                moneyProgress = Math.abs(progressValue * 500) + 1000;
                // Shown with two decimals, for example 1000.00.
                creCOUNT.setText(String.format("%.2f", moneyProgress));

                // Actual amount after a 9% deduction: 1000 gives 910.00, and 20000 gives 18200.00.
                creSHIJI.setText(String.format("%.2f",moneyProgress-moneyProgress*0.09));
                // Interest is amount*rate%*days/30, formatted by nf to at most two decimals. For
                // example, 1000 over 14 days at rate 2 gives 9.33.
                creINTEREST.setText(nf.format(moneyProgress * Integer.valueOf(rate) * dayProgress / 100 / 30));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        cre_csk_date.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Maps progress 0..100 to 14..28, dividing by 100 in integers before adding 14.
                // Progress 50 gives 700/100 = 7, so 21. Only the field changes here; the label,
                // rate and interest wait for release.
                dayProgress = Math.abs((progressValue * 14) / 100) + 14;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps to one of two terms. A raw value from 21 to 28 (progress 50 and up) picks
                // 28 days at rate 3, and anything lower picks 14 days at rate 2. For 1000,
                // 1000*3*28/100/30 shows as 28, against 9.33 for the short term.
                if (dayProgress > 20 && dayProgress < 29) {
                    // setProgress also fires onProgressChanged, and 100 maps back to 28, so the
                    // field stays consistent before it is set explicitly below.
                    seekBar.setProgress(100);
                    creDAY.setText("28");
                    dayProgress = 28;
                    creINTEREST.setText(nf.format(moneyProgress * 3 * dayProgress / 100 / 30));
                    // rate has to change with the term because the amount listener multiplies by
                    // it. Otherwise dragging the amount afterwards would price a 28-day loan at
                    // the 14-day rate.
                    rate = "3";
                } else {
                    seekBar.setProgress(0);
                    creDAY.setText("14");
                    dayProgress = 14;
                    creINTEREST.setText(nf.format(moneyProgress * 2 * dayProgress / 100 / 30));
                    rate = "2";
                }
            }
        });

        /**
         * 抵押
         */
        ple_commit = (TextView) view.findViewById(R.id.pledge_btn_commit);
        // Commit for the pledge tab; onClick sends it to checkPleStatus.
        ple_commit.setOnClickListener(this);
        pleCOUNT = (TextView) view.findViewById(R.id.pledge_borrowCount);
        pleDAY = (TextView) view.findViewById(R.id.pledge_borrowDay);
        pleINTEREST = (TextView) view.findViewById(R.id.pledge_interest);

        ple_csk_money = (CustomSeekBar) view.findViewById(R.id.pledge_csk_money);
        ple_csk_date = (CustomSeekBar) view.findViewById(R.id.pledge_csk_date);

        ple_csk_money.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Steps of 10000 starting at 10000. The label is in units of ten thousand, so
                // progress 0 shows 1 and progress 4 shows 5.
                ple_moneyProgress = Math.abs(progressValue * 10000) + 10000;
                pleCOUNT.setText(ple_moneyProgress / 10000 + "");
                // Shows (amount + amount*2.99%*days)/days. For 10000 over 3 days, 10000 + 897 =
                // 10897, divided by 3 gives 3632.33, the value onClick writes when this tab is
                // reset.
                pleINTEREST.setText(String.format("%.2f", (ple_moneyProgress + ple_moneyProgress * 2.99 / 100 * ple_dayProgress) / ple_dayProgress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ple_csk_date.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the unsnapped term between drag and release; each term listener keeps its own
            // copy.
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Maps progress 0..100 to 3..24 using integer division: progress 33 gives 693/100
                // = 6, so 9.
                progress = Math.abs(progressValue * 21 / 100) + 3;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps to 6 days for 7 to 12, 12 days for 13 to 19, 24 days for 20 to 24, and 3
                // days for 3 to 6 (the else branch). The thumb moves to 33, 66, 100 or 0, and
                // those map back to 9, 16 and 24 inside the same bands, so the re-fired
                // onProgressChanged agrees with the snap.
                if (progress > 6 && progress < 13) {
                    seekBar.setProgress(33);
                    pleDAY.setText("6");
                    ple_dayProgress = 6;
                    pleINTEREST.setText(String.format("%.2f", (ple_moneyProgress + ple_moneyProgress * 2.99 / 100 * ple_dayProgress) / ple_dayProgress));
                } else if (progress >= 13 && progress < 20) {
                    seekBar.setProgress(66);
                    pleDAY.setText("12");
                    ple_dayProgress = 12;
                    pleINTEREST.setText(String.format("%.2f", (ple_moneyProgress + ple_moneyProgress * 2.99 / 100 * ple_dayProgress) / ple_dayProgress));

                } else if (progress >= 20 && progress < 25) {
                    seekBar.setProgress(100);
                    pleDAY.setText("24");
                    ple_dayProgress = 24;
                    pleINTEREST.setText(String.format("%.2f", (ple_moneyProgress + ple_moneyProgress * 2.99 / 100 * ple_dayProgress) / ple_dayProgress));
                } else {
                    seekBar.setProgress(0);
                    pleDAY.setText("3");
                    ple_dayProgress = 3;
                    pleINTEREST.setText(String.format("%.2f", (ple_moneyProgress + ple_moneyProgress * 2.99 / 100 * ple_dayProgress) / ple_dayProgress));
                }
            }
        });


        /**
         * 企业
         */
        com_commit = (TextView) view.findViewById(R.id.com_btn_commit);
        // Commit for the company tab; onClick sends it to checkComStatus.
        com_commit.setOnClickListener(this);
        comCOUNT = (TextView) view.findViewById(R.id.com_borrowCount);
        comDAY = (TextView) view.findViewById(R.id.com_borrowDay);
        comINTEREST = (TextView) view.findViewById(R.id.com_interest);

        com_csk_money = (CustomSeekBar) view.findViewById(R.id.com_csk_money);
        com_csk_date = (CustomSeekBar) view.findViewById(R.id.com_csk_date);

        com_csk_money.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Steps of 50000 starting at 50000. The label is in ten thousands, so progress 0
                // shows 5 and progress 1 shows 10.
                com_moneyProgress = Math.abs(progressValue * 50000) + 50000;
                comCOUNT.setText(com_moneyProgress / 10000 + "");
                // Same formula as the pledge tab: 50000 over 1 day gives 50000 + 1495 = 51495.00,
                // the reset value used in onClick.
                comINTEREST.setText(String.format("%.2f", (com_moneyProgress + com_moneyProgress * 2.99 / 100 * com_dayProgress) / com_dayProgress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        com_csk_date.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Unsnapped company term, kept between drag and release.
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Maps progress 0..100 to 1..24: progress 25 gives 575/100 = 5, so 6.
                progress = Math.abs(progressValue * 23 / 100) + 1;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Five terms: 4 to 9 snaps to 3 days, 10 to 14 to 6, 15 to 19 to 12, 20 to 24 to
                // 24, and 1 to 3 to 1. The thumb moves to 25, 50, 75, 100 or 0. Those positions
                // map back to 6, 12, 18, 24 and 1, each inside its own band, so re-firing does not
                // change the choice.
                if (progress >= 4 && progress < 10) {
                    seekBar.setProgress(25);
                    comDAY.setText("3");
                    com_dayProgress = 3;
                    comINTEREST.setText(String.format("%.2f", (com_moneyProgress + com_moneyProgress * 2.99 / 100 * com_dayProgress) / com_dayProgress));

                } else if (progress >= 10 && progress < 15) {
                    seekBar.setProgress(50);
                    comDAY.setText("6");
                    com_dayProgress = 6;
                    comINTEREST.setText(String.format("%.2f", (com_moneyProgress + com_moneyProgress * 2.99 / 100 * com_dayProgress) / com_dayProgress));

                } else if (progress >= 15 && progress < 20) {
                    seekBar.setProgress(75);
                    comDAY.setText("12");
                    com_dayProgress = 12;
                    comINTEREST.setText(String.format("%.2f", (com_moneyProgress + com_moneyProgress * 2.99 / 100 * com_dayProgress) / com_dayProgress));

                } else if (progress >= 20 && progress < 25) {
                    seekBar.setProgress(100);
                    comDAY.setText("24");
                    com_dayProgress = 24;
                    comINTEREST.setText(String.format("%.2f", (com_moneyProgress + com_moneyProgress * 2.99 / 100 * com_dayProgress) / com_dayProgress));

                } else {
                    seekBar.setProgress(0);
                    comDAY.setText("1");
                    com_dayProgress = 1;
                    comINTEREST.setText(String.format("%.2f", (com_moneyProgress + com_moneyProgress * 2.99 / 100 * com_dayProgress) / com_dayProgress));

                }
            }
        });

    }

    /**
     * Logged-in user id, empty when logged out. initData sets it, and the clicks that need a user
     * test it before doing anything else.
     */
    private String uid = "";
    private void initData() {
        // Read afresh on every load, so a login or logout on another screen takes effect on
        // resume.
        uid = AppDataApi.getInstance().getShareDataStr("user_id");
        if (!TextUtils.isEmpty(uid)) {
            // With no network, the purpose and carrier-check labels stay unclickable until a later
            // load finds a network, and the spinner is stopped.
            if (IsNetWork.isNetWork(context)) {
                ref.setRefreshing(true);
                tv_use.setClickable(true);
                tv_ti_e.setClickable(true);
                getUserInfo();
            } else {
                showToast("请检查网络设置");
                tv_use.setClickable(false);
                tv_ti_e.setClickable(false);
                ref.setRefreshing(false);
            }
        }else {
            // No user: nothing is fetched, and the fields keep whatever values they already had.
            ref.setRefreshing(false);
        }
    }

    private void getUserInfo() {
        Map<String,Object> map = new HashMap<>();
        map.put("id",uid);
        // Async post whose callbacks update fields and views. Commit checks made before it returns
        // see the older values.
        XUtil.Post(Contants.ACCOUNT_INFO, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AccountInfoBean bean = new Gson().fromJson(result, AccountInfoBean.class);
                // Only code 1 updates anything. Any other code leaves the fields as they were but
                // still stops the spinner below.
                if (bean.getCode() == 1) {
                    isIdentity = bean.getShiming();
                    status = bean.getBorrow_status().getStatus_code();
                    pleStatus = bean.getBorrow_status().getPledge_code();
                    comStatus = bean.getBorrow_status().getCom_code();
                    // edu must be an integer string for Integer.valueOf. With 20000, the bar max
                    // is (20000 - 1000)/500 = 38 steps, and the top step's amount is 20000.
                    edu = Integer.valueOf(bean.getEdu());
                    tv_money.setText(bean.getEdu());
                    cre_csk_money.setMax((edu - 1000) / 500);
                    // Shared data stores an empty string when the flag is "0" and the raw value
                    // otherwise. is_bank_card below follows the same rule.
                    if (isIdentity.equals("0")){
                        AppDataApi.getInstance().setShareData("is_identify","");
                    }else {
                        AppDataApi.getInstance().setShareData("is_identify",bean.getShiming());
                    }
                    // These three values are turned into strings with + "" so the check methods
                    // can compare them with "0" and "2".
                    isDocument = bean.getMember_data_status() + "";
                    isInfo = bean.getMember_id_status() + "";
                    isDocumentPass = bean.getData_info_status() + "";
                    isBankCard =  bean.getCard_status();
                    isPwd = bean.getPay_password();
                    isMohe = bean.getMohe_status();
                    isFace = bean.getFace_stutas();
                    // The carrier-check flag, name, id card and password flag are also written to
                    // shared data each time a reply arrives.
                    AppDataApi.getInstance().setShareData("is_mohe",isMohe);
                    name = bean.getYonghuming();
                    // name and idCard are also kept in fields for the carrier-check URL built in
                    // dialogNoMohe.
                    idCard = bean.getIdcard();
                    AppDataApi.getInstance().setShareData("name",name);
                    AppDataApi.getInstance().setShareData("idCard",idCard);

                    if (isBankCard.equals("0")){
                        AppDataApi.getInstance().setShareData("is_bank_card","");
                    }else {
                        AppDataApi.getInstance().setShareData("is_bank_card",bean.getCard_status());

                    }
                    AppDataApi.getInstance().setShareData("is_password",isPwd);

                }
                ref.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error only stops the spinner; the flags keep their earlier values.
                ref.setRefreshing(false);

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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_credit:
                // The credit tab resets its bars and labels to the progress-0 state: 1000 over 14
                // days at rate 2, which gives 910.00 actual and 9.33 interest.
                tvCredit.setTextColor(Color.parseColor("#FFFFFF"));
                tvCredit.setBackgroundResource(R.drawable.bg_borrow_credit_pressed);
                tvPledge.setTextColor(Color.parseColor("#1DAE4E"));
                tvPledge.setBackgroundResource(R.drawable.bg_borrow_pledge_no_pressed);
                tvCom.setTextColor(Color.parseColor("#1DAE4E"));
                tvCom.setBackgroundResource(R.drawable.bg_borrow_com_no_pressed);

                bmCredit.setVisibility(View.VISIBLE);
                bmPledge.setVisibility(View.GONE);
                bmCom.setVisibility(View.GONE);

                // Resetting rate and the day field matters because the credit amount listener
                // reads both.
                dayProgress = 14;
                rate = "2";
                creDAY.setText("14");
                creSHIJI.setText("910.00");
                creCOUNT.setText("1000");
                creINTEREST.setText("9.33");

                cre_csk_money.setProgress(0);
                cre_csk_date.setProgress(0);
                break;
            case R.id.tv_pledge:
                tvCredit.setTextColor(Color.parseColor("#1DAE4E"));
                tvCredit.setBackgroundResource(R.drawable.bg_borrow_credit_no_pressed);
                tvPledge.setTextColor(Color.parseColor("#FFFFFF"));
                tvPledge.setBackgroundResource(R.drawable.bg_borrow_pledge_pressed);
                tvCom.setTextColor(Color.parseColor("#1DAE4E"));
                tvCom.setBackgroundResource(R.drawable.bg_borrow_com_no_pressed);

                bmCredit.setVisibility(View.GONE);
                bmPledge.setVisibility(View.VISIBLE);
                bmCom.setVisibility(View.GONE);

                // Pledge reset: 10000 over 3 days, with a preview of 3632.33 (see the pledge
                // amount listener).
                ple_dayProgress = 3;
                pleDAY.setText("3");
                pleCOUNT.setText("1");
                pleINTEREST.setText("3632.33");

                ple_csk_money.setProgress(0);
                ple_csk_date.setProgress(0);
                break;
            case R.id.tv_com:
                tvCredit.setTextColor(Color.parseColor("#1DAE4E"));
                tvCredit.setBackgroundResource(R.drawable.bg_borrow_credit_no_pressed);
                tvPledge.setTextColor(Color.parseColor("#1DAE4E"));
                tvPledge.setBackgroundResource(R.drawable.bg_borrow_pledge_no_pressed);
                tvCom.setTextColor(Color.parseColor("#FFFFFF"));
                tvCom.setBackgroundResource(R.drawable.bg_borrow_com_pressed);

                bmCredit.setVisibility(View.GONE);
                bmPledge.setVisibility(View.GONE);
                bmCom.setVisibility(View.VISIBLE);
                // Company reset: 50000 over 1 day, with a preview of 51495.00.
                com_dayProgress = 1;
                comDAY.setText("1");
                comCOUNT.setText("5");
                comINTEREST.setText("51495.00");

                com_csk_money.setProgress(0);
                com_csk_date.setProgress(0);
                break;
            case R.id.tv_ti_e:
                // Without a user id, login opens instead of the carrier check.
                if (TextUtils.isEmpty(uid)){
                    showToast("请先登录");
                    startIntent(LoginActivity.class);
                }else {
                    startIntent(MoheAuthenticationActivity.class);
                }
                break;
            case R.id.tv_choose_use:
                // The purpose list also needs a login; the request sends the user id from shared
                // data.
                if (TextUtils.isEmpty(uid)){
                    showToast("请先登录");
                    startIntent(LoginActivity.class);
                }else {
                    // A fresh list on each tap, so repeated taps don't stack entries from earlier
                    // replies.
                    been = new ArrayList<>();
                    // The progress indicator is hidden again on success and on error.
                    showPro();
                    Map<String,Object> map = new HashMap<>();
                    map.put("id", AppDataApi.getInstance().getShareDataStr("user_id"));
                    XUtil.Post(Contants.BORROW_USE, map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            BorrowUseBean bean = new Gson().fromJson(result, BorrowUseBean.class);
                            if (bean.getCode() == 1) {

                                // Copies each purpose into been so that list positions in the
                                // popup match the indexes used on item click.
                                for (int i = 0; i < bean.getBorrow_use().size(); i++) {
                                    been.add(bean.getBorrow_use().get(i));
                                }
                                adapter.setBeen(been);
                                useListview.setAdapter(adapter);

                                // Builds a new full-screen PopupWindow on each successful load,
                                // reusing popview, and shows it from the bottom of rootView.
                                popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                borrowUseWindow = new BorrowUseWindow(getActivity(),popview,popupWindow);
                                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

                                // Picking an item writes its label into tv_use, which lets the
                                // purpose test in checkCreStatus pass, keeps its id for the extras
                                // and closes the popup.
                                useListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                        tv_use.setText(been.get(position).getBorrow_use());
                                        useId = been.get(position).getId();
                                        popupWindow.dismiss();
                                    }
                                });

                            } else {
                                // On a code other than 1, the server message is shown and no popup
                                // opens.
                                showToast(bean.getMessage());

                            }
                            hidePro();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            hidePro();
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }

                break;
            // 信用借款
            case R.id.credit_btn_commit:
                checkCreStatus();
                break;
            // 抵押借款
            case R.id.pledge_btn_commit:
                checkPleStatus();
                break;
            // 企业借款
            case R.id.com_btn_commit:
                checkComStatus();
                break;
        }
    }

    /**
     * 检验信用借款状态
     */
    private void checkCreStatus() {
        // The gates run in a fixed order and stop at the first failure: login, real name, carrier
        // check, bank card, trade password. Each unset flag opens its own dialog.
        if (TextUtils.isEmpty(uid)) {
            showToast("请先登录");
            startIntent(LoginActivity.class);
        }else if (isIdentity.equals("0")) {
            dialogNoIden();
        }else if (isMohe.equals("0")){
            dialogNoMohe();
        }else if (isBankCard.equals("0")){
            dialogNoCard();
        }else if (isPwd.equals("0")){
            dialogNoPwd();
        } else if (status != 0 && status != 4) {
            if (status == 2) {
                showToast("借款招标中，暂不能借款");
            } else if (status == 6) {
                showToast("您还有借款未还，暂不能借款");
            } else if (creCOUNT.getText().toString().equals("0")) {
                showToast("借款金额为 0 ");
            } else if (getText(tv_use).equals("资金用途")) {
                showToast("请选择资金用途");
            } else if (isInfo.equals("0")) {
                // Personal info is missing: the loan values and document flags are passed on with
                // sign "1". The pledge path uses "2" and the company path "3".
                startActivity(new Intent(context, PersonalInfoActivity.class)
                        .putExtra("money", getText(creCOUNT))
                        .putExtra("rate", rate)
                        .putExtra("day", getText(creDAY))
                        .putExtra("use", getText(tv_use))
                        .putExtra("id", useId)
                        .putExtra("isDocument", isDocument)
                        .putExtra("isFace", isFace)
                        .putExtra("isDocumentPass", isDocumentPass)
                        .putExtra("sign", "1"));
            } else if (isDocument.equals("0")) {
                // Personal info is done but documents are missing: the same extras go to the card
                // screen.
                startActivity(new Intent(context, CardManagerActivity.class)
                        .putExtra("money", getText(creCOUNT))
                        .putExtra("rate", rate)
                        .putExtra("day", getText(creDAY))
                        .putExtra("use", getText(tv_use))
                        .putExtra("id", useId)
                        .putExtra("isDocument", isDocument)
                        .putExtra("isFace", isFace)
                        .putExtra("isDocumentPass", isDocumentPass)
                        .putExtra("sign", "1"));
            } else if (isDocumentPass.equals("2")) {
                // isDocumentPass "2" and "0" only show toasts. Any other value counts as passed
                // and opens the loan form with amount, rate, term, purpose and purpose id.
                showToast("您的证件信息正在审核中，请耐心等待");
            } else if (isDocumentPass.equals("0")) {
                showToast("您有证件信息审核未通过，请前去修改");
            } else {
                startActivity(new Intent(context, BorrowInfoActivity.class)
                        .putExtra("money", getText(creCOUNT))
                        .putExtra("rate", rate)
                        .putExtra("day", getText(creDAY))
                        .putExtra("use", getText(tv_use))
                        .putExtra("id", useId));
            }
        } else {
            showToast("借款审核中，暂不能借款");
        }
    }


    /**
     * 检验抵押借款状态
     */
    private void checkPleStatus() {
        // Same front gates as the credit check. Here status 1 also stops with a photo-rejected
        // toast, and there is no amount or purpose check.
        if (TextUtils.isEmpty(uid)) {
            showToast("请先登录");
            startIntent(LoginActivity.class);
        }else if (isIdentity.equals("0")) {
            dialogNoIden();
        }else if (isMohe.equals("0")){
            dialogNoMohe();
        }else if (isBankCard.equals("0")){
            dialogNoCard();
        }else if (isPwd.equals("0")){
            dialogNoPwd();
        } else if (pleStatus != 0 && pleStatus != 4) {
            if (pleStatus == 2) {
                showToast("借款招标中，暂不能借款");
            } else if (pleStatus == 6) {
                showToast("您还有借款未还，暂不能借款");
            } else if (pleStatus == 1) {
                showToast("您的借款照片审核未通过，请前去“借款管理”修改");
            } else if (isInfo.equals("0")) {
                // The label is in ten thousands, so appending "0000" rebuilds the full amount: "1"
                // becomes "10000".
                startActivity(new Intent(context, PersonalInfoActivity.class)
                        .putExtra("money", getText(pleCOUNT) + "0000")
                        .putExtra("day", getText(pleDAY))
                        .putExtra("sign", "2")
                        .putExtra("isDocument", isDocument)
                        .putExtra("isFace", isFace)
                        .putExtra("isDocumentPass", isDocumentPass));
            } else {
                // type is "ple" here and "com" from checkComStatus; both paths open the same
                // activity.
                startActivity(new Intent(context, PledgeActivity.class)
                        .putExtra("money", getText(pleCOUNT) + "0000")
                        .putExtra("day", getText(pleDAY))
                        .putExtra("type", "ple"));
            }
        } else {
            showToast("借款审核中，暂不能借款");
        }
    }

    /**
     * 检验企业借款借款状态
     */
    private void checkComStatus() {
        // Mirrors checkPleStatus, using comStatus and the company labels.
        if (TextUtils.isEmpty(uid)) {
            showToast("请先登录");
            startIntent(LoginActivity.class);
        }else if (isIdentity.equals("0")) {
            dialogNoIden();
        }else if (isMohe.equals("0")){
            dialogNoMohe();
        }else if (isBankCard.equals("0")){
            dialogNoCard();
        }else if (isPwd.equals("0")){
            dialogNoPwd();
        } else if (comStatus != 0 && comStatus != 4) {
            if (comStatus == 2) {
                showToast("借款招标中，暂不能借款");
            } else if (comStatus == 6) {
                showToast("您还有借款未还，暂不能借款");
            } else if (comStatus == 1) {
                showToast("您的借款照片审核未通过，请前去“借款管理”修改");
            } else if (isInfo.equals("0")) {
                // The company label is in ten thousands too: 150000 shows as 15 and is sent as
                // "150000".
                startActivity(new Intent(context, PersonalInfoActivity.class)
                        .putExtra("money", getText(comCOUNT) + "0000")
                        .putExtra("day", getText(comDAY))
                        .putExtra("sign", "3")
                        .putExtra("isDocument", isDocument)
                        .putExtra("isFace", isFace)
                        .putExtra("isDocumentPass", isDocumentPass));
            } else {
                startActivity(new Intent(context, PledgeActivity.class)
                        .putExtra("money", getText(comCOUNT) + "0000")
                        .putExtra("day", getText(comDAY))
                        .putExtra("type", "com"));
            }
        } else {
            showToast("借款审核中，暂不能借款");
        }
    }

    /**
     * 未添加银行卡提示
     */
    public void dialogNoCard() {
        // OK opens the add-card screen and closes the dialog; cancel only closes it. The three
        // dialogs below follow the same pattern.
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.commonDialog("未添加银行卡！", "您还没有添加银行卡，是否现在去添加？", new CommonDialog.TvClick() {
            @Override
            public void okClick(AlertDialog dialog) {
                startActivity(new Intent(context,AddBankCardActivity.class));
                dialog.dismiss();
            }

            @Override
            public void cancelClick(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 未设置交易密码提示
     */
    public void dialogNoPwd() {
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.commonDialog("未设置交易密码！", "您还没有设置交易密码，是否现在去设置？", new CommonDialog.TvClick() {
            @Override
            public void okClick(AlertDialog dialog) {
                // Opens the trade-password page in a web screen with its URL, a "setPwd" status
                // tag, a title and sign "1".
                startActivity(new Intent(context, WebSinaPayActivity.class).putExtra("url", Contants.SET_TRADE_PWD)
                        .putExtra("status", "setPwd")
                        .putExtra("title","设置交易密码")
                        .putExtra("sign","1"));
                dialog.dismiss();
            }

            @Override
            public void cancelClick(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 未进行运营商认证提示
     */
    public void dialogNoMohe() {
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.commonDialog("未进行运营商认证！", "您还没有进行运营商认证，是否现在去认证？", new CommonDialog.TvClick() {
            @Override
            public void okClick(AlertDialog dialog) {
                // Builds the URL from the base address plus the login mobile, the user id, and the
                // idCard and name from the last account reply. Before any reply arrives, those
                // last two are empty strings.
                startActivity(new Intent(context, WebMoheActivity.class)
                        .putExtra("url",Contants.MOHE
                                + "&user_mobile=" + AppDataApi.getInstance().getShareDataStr("login_mobile")
                                + "&passback_params=" + AppDataApi.getInstance().getShareDataStr("user_id")
                                + "&identity_code=" + idCard
                                + "&real_name=" + name)
                        .putExtra("status", "mohe")
                        .putExtra("sign","0")
                        .putExtra("title","运营商认证"));
                dialog.dismiss();
            }

            @Override
            public void cancelClick(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 未进行实名认证提示
     */
    public void dialogNoIden() {
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.commonDialog("未实名认证！", "您还没有实名认证，是否现在去认证？", new CommonDialog.TvClick() {
            @Override
            public void okClick(AlertDialog dialog) {
                // OK opens the real-name screen; onResume reloads the flags when the user comes
                // back.
                startActivity(new Intent(context, RealNameActivity.class));
                dialog.dismiss();
            }

            @Override
            public void cancelClick(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

}
