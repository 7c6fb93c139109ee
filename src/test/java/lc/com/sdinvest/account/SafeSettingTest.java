/*
 * Tests real-name verification, setting a trade password and changing the login password. The
 * settings screens are reached through the Mine tab of a launched MainActivity. fromMine waits
 * until the is_password preference equals the expected flag ("0" before a trade password exists,
 * "1" after) so the account data has arrived. tradePasswordPage follows the trade-password entry
 * to the web payment page and returns the server's order id. changePassword fills whichever alert
 * dialog is latest. A successful login-password change clears the stored user and leads to
 * LoginActivity.
 */
package lc.com.sdinvest.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import lc.com.sdinvest.JobTest;
import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.main.MainActivity;
import lc.com.sdinvest.activity.myAllActivity.LoginActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.RealNameActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.SafeInfoActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.SafeSettingActivity;
import lc.com.sdinvest.activity.myAllActivity.bankCard.AddBankCardActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebSinaPayActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.fragment.mine.MineFragment;
import lc.com.sdinvest.util.UtilMD5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real name and safe settings. */
public class SafeSettingTest extends JobTest {

    private static String pref(String key) {
        return AppDataApi.getInstance().getShareDataStr(key);
    }

    /** Launches the app, waits for the borrow tab's account flags, opens Mine and clicks an entry. */
    private <T extends Activity> T fromMine(String tradeFlag, int entry, Class<T> type) {
        // Every call launches a new MainActivity. The wait on is_password makes sure the flags the
        // test expects are loaded before Mine is opened.
        MainActivity main = launch();
        waitUntil(() -> tradeFlag.equals(pref("is_password")));
        click(main, R.id.rd_mine);
        View mine = null;
        // The Mine entries live in MineFragment's view rather than the activity's layout, so the
        // fragment is located and its view is clicked directly.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = f.getView();
        }
        assertNotNull(mine);
        mine.findViewById(entry).performClick();
        return next(main, type);
    }

    private String tradePasswordPage(SafeSettingActivity safe) {
        click(safe, R.id.rl_set_trade_pwd);
        WebSinaPayActivity pay = next(safe, WebSinaPayActivity.class);
        WebView web = pay.findViewById(R.id.web);
        // The page loads asynchronously, and the order only exists once the request has been made,
        // so the URL is awaited before lastOrderId is read.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String order = server.lastOrderId();
        assertEquals(server.url() + "pay?order=" + order, shadowOf(web).getLastLoadedUrl());
        return order;
    }

    private void changePassword(String old, String pw, String confirm) {
        // Only works after a click has opened the password dialog. Failed attempts keep the same
        // dialog open, so repeated calls refill it.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) d.findViewById(R.id.edt_old_pass)).setText(old);
        ((TextView) d.findViewById(R.id.edt_new_pass)).setText(pw);
        ((TextView) d.findViewById(R.id.edt_confirm_pass)).setText(confirm);
        d.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void realNameSavedAfterIdCardCheck() {
        register("13955556666", "abcd1234");
        String uid = logIn("13955556666", "abcd1234");
        RealNameActivity real = start(RealNameActivity.class);
        // Checks run in this order: empty name, empty ID number, then a malformed ID number. All
        // of these are rejected locally.
        click(real, R.id.tv_confirm);
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        type(real, R.id.et_real_name, "王小明");
        click(real, R.id.tv_confirm);
        assertEquals("请输入您真实的身份证号码", ShadowToast.getTextOfLatestToast());
        type(real, R.id.et_card_number, "320102199003071238");
        click(real, R.id.tv_confirm);
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        // After settling, realName is still empty, which shows nothing reached the server.
        settle();
        assertEquals("", server.user("13955556666").realName);

        // This ID number already belongs to another account, so the server refuses it.
        type(real, R.id.et_card_number, "110105198001011238");
        click(real, R.id.tv_confirm);
        waitToast("该身份证号已被使用");
        type(real, R.id.et_card_number, "320102199003071239");
        click(real, R.id.tv_confirm);
        waitToast("认证成功");
        assertEquals("王小明", server.user("13955556666").realName);
        assertEquals("320102199003071239", server.user("13955556666").idCard);
        assertEquals(uid, server.user("13955556666").id);
        // A successful verification closes the screen and opens AddBankCardActivity.
        assertTrue(real.isFinishing());
        next(real, AddBankCardActivity.class);
    }

    @Test
    public void setTradePasswordThenChangeLoginPassword() {
        register("13966667777", "abcd1234");
        logIn("13966667777", "abcd1234");
        SafeSettingActivity safe = fromMine("0", R.id.tv_safe_setting, SafeSettingActivity.class);
        assertEquals("设置交易密码", text(safe, R.id.tv_pwd));
        String order = tradePasswordPage(safe);
        // The payment page for an unpaid order leaves tradePwd false. Calling server.pay returns
        // null and sets the flag.
        String page = post("pay", "order=" + order);
        assertTrue(page.contains("设置交易密码") && page.contains("未支付"));
        assertFalse(server.user("13966667777").tradePwd);
        assertNull(server.pay(order));
        assertTrue(server.user("13966667777").tradePwd);

        click(safe, R.id.rl_modify_login_pass);
        assertEquals("13966667777", text(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_mobile)));
        // A wrong old password is reported by the server, so the test waits for it. The length and
        // letter-plus-digit rules are checked locally and asserted at once.
        changePassword("abcd9999", "new12345", "new12345");
        waitToast("原密码错误");
        changePassword("abcd1234", "new1", "new1");
        assertEquals("新密码长度不足8位", ShadowToast.getTextOfLatestToast());
        changePassword("abcd1234", "newpassw", "newpassw");
        assertEquals("新密码需同时包含数字和字母", ShadowToast.getTextOfLatestToast());
        assertFalse(safe.isFinishing());

        changePassword("abcd1234", "new12345", "new12345");
        // Success closes the settings screen, updates the stored hash and clears both user_id and
        // login_mobile.
        waitUntil(safe::isFinishing);
        assertEquals(UtilMD5.MD5EncodeCount("new12345", "", 1), server.user("13966667777").pass);
        assertEquals("", pref("user_id"));
        assertEquals("", pref("login_mobile"));
        next(safe, LoginActivity.class);
    }

    @Test
    public void changeTradePasswordAndLoginPasswordFromSafeInfo() {
        // This existing account already has a trade password, hence flag "1" and the modify label.
        logIn("13800000001", "abc12345");
        SafeSettingActivity safe = fromMine("1", R.id.tv_safe_setting, SafeSettingActivity.class);
        assertEquals("修改交易密码", text(safe, R.id.tv_pwd));
        String order = tradePasswordPage(safe);
        assertTrue(post("pay", "order=" + order).contains("修改交易密码"));
        assertNull(server.pay(order));

        // SafeInfoActivity offers the same login-password dialog, but its mismatch message is
        // worded differently.
        SafeInfoActivity info = fromMine("1", R.id.tv_safe_info, SafeInfoActivity.class);
        click(info, R.id.rl_modify_login_pass);
        changePassword("abc12345", "xyz98765", "xyz98764");
        assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast());
        changePassword("abc12345", "xyz98765", "xyz98765");
        waitUntil(info::isFinishing);
        next(info, LoginActivity.class);
        assertEquals(UtilMD5.MD5EncodeCount("xyz98765", "", 1), server.user("13800000001").pass);
        logIn("13800000001", "xyz98765");
    }

    /**
     * Reads text from a view found in a dialog, where the activity-based text helper cannot be
     * used.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
