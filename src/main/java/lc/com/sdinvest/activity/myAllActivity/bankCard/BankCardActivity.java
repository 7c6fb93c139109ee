/*
 * Lists the signed-in user's bank cards and lets a long press on a card delete it after a
 * verification code check. Every onResume reloads the list through bankList, which refills the
 * shared `been` list that the adapter draws. A long press opens showDelDialog for that position.
 * Its get-code button calls getCode, which stores the returned ticket and starts the textState
 * countdown. Its confirm button calls delBank, which sends that ticket, the typed code and the
 * card id. The `ticket`, dialog views, `flag` and `time` fields carry state between these steps.
 */
package lc.com.sdinvest.activity.myAllActivity.bankCard;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import lc.com.sdinvest.adapter.BankCardAdapter;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.bean.CommonBean;
import lc.com.sdinvest.bean.mine.AddBankCardBean;
import lc.com.sdinvest.bean.mine.BankListBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.IsNetWork;
import lc.com.sdinvest.util.XUtil;

/**
 * 我的的银行卡
 */

public class BankCardActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    private RelativeLayout rl_add_bank_card;
    private ListView listView;
    private BankCardAdapter adapter;
    private ArrayList<HashMap<String, Object>> listItem;
    /**
     * Card list that the adapter draws and that list positions index into. bankList refills it in
     * place and delBank removes from it, so the adapter keeps the same instance.
     */
    private List<BankListBean.ListBean> been = new ArrayList<>();
    /**
     * The dialog and the views below are replaced on each showDelDialog call, so getCode,
     * textState and delBank act on the dialog opened most recently.
     */
    private AlertDialog dialog;
    private View view;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private EditText et_code;
    private TextView tv_get_code;
    /**
     * Set only when getCode succeeds and read by delBank; it stays null if the user confirms
     * before a code was ever requested.
     */
    private String ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bank_card);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the list after returning from
        // AddBankCardActivity.
        if (IsNetWork.isNetWork(this)) {
            showProgressDialog();
            bankList();
        } else {
            showToast("请检查网络设置");
        }
    }

    private void initView() {
        tvTitle.setText("银行卡");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);

        rl_add_bank_card = (RelativeLayout) findViewById(R.id.rl_add_bank_card);
        rl_add_bank_card.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_bank_card);
        listView.setScrollbarFadingEnabled(false);
        // The adapter gets the same `been` instance that bankList and delBank change, which is why
        // notifyDataSetChanged is enough to redraw.
        adapter = new BankCardAdapter(this, been);
        listView.setAdapter(adapter);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDelDialog(position);
                // Returning true consumes the long press, so no ordinary item click fires after
                // it.
                return true;
            }
        });
    }

    /**
     * Loop guard for the countdown thread in textState. It is set false when the count runs out
     * and set back to true when the thread ends.
     */
    private boolean flag = true;

    /**
     * Builds a fresh dialog on each long press. All three listeners capture `pos`, so the code
     * request and the delete both use the card that was pressed.
     */
    private void showDelDialog(final int pos) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        dialog = adb.create();
        view = LayoutInflater.from(this).inflate(R.layout.dialog_del_bank_card, null);
        tv_confirm = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_get_code = (TextView) view.findViewById(R.id.tv_get_code);
        et_code = (EditText) view.findViewById(R.id.et_code);
        dialog.setView(view);

        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                getCode(pos);
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty input first, then length. For example "123" gets the
                // short-code message, while "1234567" passes because only the 6-character minimum
                // is checked.
                if (TextUtils.isEmpty(getText(et_code))) {
                    showToast("请先输入验证码");
                } else if (getText(et_code).length()<6){
                    showToast("验证码长度不足6位");
                }else {
                    showProgressDialog();
                    delBank(pos);
                }

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 删除获取验证码
     * @param pos
     */
    private void getCode(final int pos) {
        // Asks the server for a deletion code for this user and card. The card id is read from
        // `been` at the position captured when the dialog opened.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        map.put("card_id", been.get(pos).getCard_id());

        XUtil.Post(Contants.DEL_BANK_CODE, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AddBankCardBean bean = new Gson().fromJson(result, AddBankCardBean.class);
                // Code 1 starts the countdown and keeps the ticket for delBank. Any other code
                // shows the server's message. The progress dialog is hidden in both cases.
                if (bean.getCode() == 1) {
                    textState();
                    ticket = bean.getTicket();

                } else {
                    showToast(bean.getResponse_message());
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure is only logged and shows no toast, so the button stays
                // clickable for another try.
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
     * Seconds left on the resend countdown. textState lowers it before each one-second sleep and
     * resets it to 60 when the thread ends.
     */
    private int time = 60;

    /**
     * 验证码倒计时
     */
    public void textState() {
        // Runs the countdown on a background thread and posts every label change to tv_get_code so
        // it runs on the UI thread. Trace: time 60 becomes 59, then after one second "59s后重新发送" is
        // shown, and so on. On the pass where time becomes 1, "1s" is posted and right after it
        // "重新发送" with the button clickable again, so the loop runs 59 times.
        tv_get_code.setClickable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (flag) {
                    time--;
                    try {
                        Thread.sleep(1000);
                        tv_get_code.post(new Runnable() {
                            @Override
                            public void run() {
                                tv_get_code.setText(time + "s后重新发送");
                                tv_get_code.setClickable(false);
                                tv_get_code.setTextSize(13);
                                tv_get_code.setTextColor(Color.parseColor("#ffffff"));
                            }
                        });
                        // Stops the loop after this pass. The posted runnables read `time` when
                        // they run, not when they were posted.
                        if (time <= 1) {
                            flag = false;
                            tv_get_code.post(new Runnable() {
                                @Override
                                public void run() {
                                    tv_get_code.setText("重新发送");
                                    tv_get_code.setClickable(true);
                                    tv_get_code.setTextSize(13);
                                    tv_get_code.setTextColor(Color.parseColor("#ffffff"));
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                flag = true;//重新将标记改回true，以便下次倒计时
                time = 60;
            }

        }).start();
    }


    /**
     * 已添加的银行卡列表
     */
    private void bankList() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));

        XUtil.Post(Contants.BANK_LIST, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BankListBean bean = new Gson().fromJson(result, BankListBean.class);
                // Only code 1 refills the list. Any other code leaves the shown cards as they were
                // and shows no message.
                if (bean.getCode() == 1) {
                    // Clearing and copying into the existing list, instead of assigning a new one,
                    // keeps the adapter's reference valid.
                    been.clear();
                    for (int i = 0; i < bean.getList().size(); i++) {
                        been.add(bean.getList().get(i));
                    }

                    adapter.notifyDataSetChanged();
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the cards already shown stay as they were; only a log line is
                // written.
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
     * 删除银行卡
     */
    private void delBank(final int pos) {
        // Sends the user id, the ticket from getCode, the typed code and the card id of the
        // pressed position.
        showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("userid", AppDataApi.getInstance().getShareDataStr("user_id"));
        map.put("ticket", ticket);
        map.put("valid_code", getText(et_code));
        map.put("card_id", been.get(pos).getCard_id());
        XUtil.Post(Contants.DEL_BANK, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = new Gson().fromJson(result, CommonBean.class);
                if (bean.getCode() == 1) {
                    // Removes the card locally instead of reloading, so `pos` must still point at
                    // the card the dialog was opened for.
                    been.remove(pos);
                    adapter.notifyDataSetChanged();
                    // The dialog closes only on success. On a server error it stays open with the
                    // message shown so the code can be entered again.
                    dialog.dismiss();
                } else {
                    showToast(bean.getResponse_message());
                }

                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("fail", "" + ex.getMessage());
                // Unlike bankList and getCode, a failed delete also tells the user with a toast.
                showToast("连接服务器失败");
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

    @Override
    public void onClick(View v) {
        // Only the add-card row is registered with this listener; it opens AddBankCardActivity,
        // and the onResume reload then shows any new card.
        switch (v.getId()) {
            case R.id.rl_add_bank_card:
                startIntent(AddBankCardActivity.class);
                break;
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
