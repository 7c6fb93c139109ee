/*
 * Lets a logged-in user change the login password from a dialog, then forces a fresh login.
 * Tapping either row checks that user_id in shared data is non-empty before calling
 * dialogModifyPass. The dialog validates its three fields locally, and only then does setNewPass
 * post the old and new values to Contants.ALERT_PASSWORD through XUtil. On a success code the
 * callback clears the stored session keys, closes activities registered under "safeSetting" and
 * opens LoginActivity. The dialog field is shared between dialogModifyPass and that callback,
 * which dismisses whichever dialog was built last.
 */
package lc.com.sdinvest.activity.myAllActivity.safeSetting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import lc.com.sdinvest.activity.myAllActivity.LoginActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.app.App;
import lc.com.sdinvest.bean.CommonBean;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.StringUtil;
import lc.com.sdinvest.util.XUtil;

public class SafeInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    /**
     * These rows are looked up with findViewById rather than ButterKnife, so each must be given
     * setOnClickListener(this) in initView to reach onClick.
     */
    private RelativeLayout rl_modify_transaction_pass, rl_modify_login_pass;
    /**
     * Holds the most recently built password dialog; each call to dialogModifyPass replaces it,
     * and the success callback in setNewPass dismisses it.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_safe_info);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("安全信息");
        rlTop.setBackgroundResource(R.drawable.img_mine_top_bg1);
        rl_modify_transaction_pass = (RelativeLayout) findViewById(R.id.rl_modify_transaction_pass);
        rl_modify_transaction_pass.setOnClickListener(this);

        rl_modify_login_pass = (RelativeLayout) findViewById(R.id.rl_modify_login_pass);
        rl_modify_login_pass.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reached from the forget-password link inside the dialog, which registers this
            // activity as its listener; the dialog is not dismissed here.
            case R.id.tv_forget_password:
                startIntent(ForgetPasswordActivity.class);
                break;
            case R.id.rl_modify_transaction_pass:
                // TextUtils.isEmpty is true for both null and "", so either state shows the login
                // toast instead of the dialog.
                if (TextUtils.isEmpty(AppDataApi.getInstance().getShareDataStr("user_id"))) {
                    showToast("请先登陆");
                } else {
                    dialogModifyPass(1);
                }
                break;
            case R.id.rl_modify_login_pass:
                if (TextUtils.isEmpty(AppDataApi.getInstance().getShareDataStr("user_id"))) {
                    showToast("请先登陆");
                } else {
                    dialogModifyPass(2);
                }
                break;
        }
    }

    /**
     * Builds a fresh AlertDialog from dialog_modify_password each time and wires its confirm
     * button. The request is sent only after every check passes in order. For example, old
     * "abcd1234", new "abc12345" and confirm "abc12345" pass all checks; a new password of
     * "abcdefgh" stops at the letter-and-digit check.
     */
    public void dialogModifyPass(int flag) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        dialog = adb.create();
        View view = this.getLayoutInflater().inflate(R.layout.dialog_modify_password, null);
        TextView tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
        // The "" prefix forces string concatenation, so a null stored value would be displayed as
        // the text "null".
        tv_mobile.setText("" + AppDataApi.getInstance().getShareDataStr("login_mobile"));
        TextView tv_forget_password = (TextView) view.findViewById(R.id.tv_forget_password);
        tv_forget_password.setOnClickListener(this);
        final EditText old_pass = (EditText) view.findViewById(R.id.edt_old_pass);
        final EditText new_pass = (EditText) view.findViewById(R.id.edt_new_pass);
        final EditText confirm_pass = (EditText) view.findViewById(R.id.edt_confirm_pass);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first failing check shows a toast, so each tap reports one problem. The
                // old password is checked for presence and a length of 8 or more, but not for
                // composition.
                if (TextUtils.isEmpty(getText(old_pass))) {
                    showToast("请输入旧密码");
                } else if (getText(old_pass).length() < 8) {
                    showToast("密码长度不足8位");
                } else if (TextUtils.isEmpty(getText(new_pass))) {
                    showToast("请输入新密码");
                } else if (getText(new_pass).length() < 8) {
                    showToast("新密码长度不足8位");
                } else if (!StringUtil.isLetterDigit(getText(new_pass))) {
                    showToast("新密码需同时包含数字和字母");
                } else if (!getText(confirm_pass).equals(getText(new_pass))) {
                    showToast("两次输入的密码不相同");
                } else {
                    setNewPass(getText(old_pass), getText(new_pass));
                }
            }
        });
        // Setting the view with zero spacing lets the inflated layout fill the dialog without the
        // default insets.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();

    }

    /**
     * Sends old_pass and user_pass exactly as typed, with the stored user_id under the key "id".
     */
    private void setNewPass(String old_password, String new_password) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", AppDataApi.getInstance().getShareDataStr("user_id"));
        map.put("old_pass", old_password);
        map.put("user_pass", new_password);
        XUtil.Post(Contants.ALERT_PASSWORD, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = new Gson().fromJson(result, CommonBean.class);
                // A code of 1 is the only success path; any other code shows the server's message
                // and leaves the dialog open for another try.
                if (bean.getCode() == 1) {
                    // Blanking these keys logs the user out locally, so the user_id checks in
                    // onClick fail until the user signs in again.
                    AppDataApi.getInstance().setShareData("user_id", "");
                    AppDataApi.getInstance().setShareData("login_mobile", "");
                    AppDataApi.getInstance().setShareData("borrow_status", "");
                    dialog.dismiss();
                    // Finishes the activities registered under the "safeSetting" tag, then this
                    // one, and then starts LoginActivity.
                    App.destoryActivity("safeSetting");
                    finish();
                    startIntent(LoginActivity.class);
                    finish();
                } else {
                    showToast(bean.getMessage());
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Concatenating with "" turns a null exception message into the text "null" before
                // logging.
                Log.e("fail", "" + ex.getMessage());
                showToast("修改失败,请稍后重试");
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

    /**
     * Returns true only when str holds at least one digit and at least one letter, and every
     * character is an ASCII letter or digit. For example, "abc123" gives true; "abc 123" fails the
     * regex because of the space; "abcdef" has no digit. Character.isLetter also accepts non-ASCII
     * letters, but the regex then rejects them. Calling str.length() on a null str throws
     * NullPointerException.
     */
    public static boolean isLetterDigit(String str) {
        boolean isDigit = false;// 定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;// 定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) { // 用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            } else if (Character.isLetter(str.charAt(i))) { // 用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        return isDigit && isLetter && str.matches(regex);
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
