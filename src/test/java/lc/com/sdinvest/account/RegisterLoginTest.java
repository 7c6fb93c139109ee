/*
 * Drives the register, login and forgotten-password screens the way a user would: it types into
 * fields, clicks buttons and checks the latest toast. Results are checked against the test
 * server's user records and against preferences read through AppDataApi. Each test begins at
 * LoginActivity or at a freshly started ForgetPasswordActivity, and follows the screen chain with
 * next, so each step needs the previous screen to have started its successor. Accounts needed
 * beforehand come from the register helper, and server-side codes are read back with lastCode.
 */
package lc.com.sdinvest.account;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import lc.com.sdinvest.JobTest;
import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.myAllActivity.LoginActivity;
import lc.com.sdinvest.activity.myAllActivity.RegisterActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.ForgetPasswordActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.RealNameActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.SetNewPasswordActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.util.UtilMD5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in and forgotten password. */
public class RegisterLoginTest extends JobTest {

    /**
     * The login test expects an empty string here for user_id until a login succeeds.
     */
    private static String pref(String key) {
        return AppDataApi.getInstance().getShareDataStr(key);
    }

    /**
     * Asserts the toast straight after the click without waiting, so it only suits messages the
     * screen shows before any server round trip.
     */
    private void tryRegister(RegisterActivity reg, String pw, String confirm, String code, String message) {
        type(reg, R.id.edt_password, pw);
        type(reg, R.id.edt_confirm_pass, confirm);
        type(reg, R.id.edt_code, code);
        click(reg, R.id.tv_register);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Resetting first stops waitToast from matching an identical message left by an earlier
     * attempt. The wait is needed because wrong-password and unknown-user messages come back from
     * the server. Every failure must leave the screen open.
     */
    private void tryLogin(LoginActivity login, String phone, String pw, String message) {
        ShadowToast.reset();
        type(login, R.id.edt_login_username, phone);
        type(login, R.id.edt_login_password, pw);
        click(login, R.id.btn_login);
        waitToast(message);
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerNewPhoneThenRealNameScreen() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity reg = next(login, RegisterActivity.class);

        // This number already has an account (later tests use it as a referrer and to log in), so
        // a code request must be refused.
        type(reg, R.id.edt_mobile, "13800000001");
        click(reg, R.id.tv_get_code);
        waitToast("该手机号已注册");

        String phone = "13911112222";
        // post runs before lastCode is read, so this checks that the response body does not echo
        // the code the request just produced.
        assertFalse(post("ms_code", "user_name=" + phone).contains(server.lastCode(phone)));
        type(reg, R.id.edt_mobile, phone);
        click(reg, R.id.tv_get_code);
        waitToast("验证码已发送");
        String code = server.lastCode(phone);
        // The local checks run in this order: length under 8, then letters and digits both
        // present, then matching confirmation, then a non-empty code.
        tryRegister(reg, "abc12", "abc12", code, "密码为空或长度不足8位");
        tryRegister(reg, "abcdefgh", "abcdefgh", code, "密码必须同时包含字母与数字");
        tryRegister(reg, "abcd1234", "abcd1235", code, "两次填写的密码不同");
        tryRegister(reg, "abcd1234", "abcd1234", "", "请输入验证码");
        // Appending a digit guarantees a wrong code; the server rejects it and creates no user.
        type(reg, R.id.edt_code, code + "9");
        click(reg, R.id.tv_register);
        waitToast("验证码不正确");
        assertNull(server.user(phone));

        type(reg, R.id.edt_code, code);
        click(reg, R.id.tv_register);
        waitToast("注册成功");
        // The stored password is the MD5EncodeCount of the plain text with an empty salt and a
        // count of 1.
        assertEquals(UtilMD5.MD5EncodeCount("abcd1234", "", 1), server.user(phone).pass);
        // Registering also logs the user in, storing the server's id as user_id.
        assertEquals(server.user(phone).id, pref("user_id"));
        assertTrue(reg.isFinishing());
        next(reg, RealNameActivity.class);
    }

    @Test
    public void recommenderMustExistAndEarnsPoints() {
        int before = server.user("13800000001").integral;
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.edt_mobile, "13977778888");
        click(reg, R.id.tv_get_code);
        waitToast("验证码已发送");
        // edt_phone holds the recommender's number; an unknown recommender blocks the whole
        // registration.
        type(reg, R.id.edt_phone, "13977779999");
        type(reg, R.id.edt_password, "abcd1234");
        type(reg, R.id.edt_confirm_pass, "abcd1234");
        type(reg, R.id.edt_code, server.lastCode("13977778888"));
        click(reg, R.id.tv_register);
        waitToast("推荐人不存在");
        assertNull(server.user("13977778888"));

        type(reg, R.id.edt_phone, "13800000001");
        click(reg, R.id.tv_register);
        waitToast("注册成功");
        // The new user's referrer is the recommender's id, and the recommender gains exactly 50
        // points.
        assertEquals(server.user("13800000001").id, server.user("13977778888").referrer);
        assertEquals(before + 50, server.user("13800000001").integral);
    }

    @Test
    public void agreementPageOpensFromRegister() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity reg = next(login, RegisterActivity.class);
        click(reg, R.id.tv_xieyi);
        WebActivity web = next(reg, WebActivity.class);
        assertEquals("注册协议", text(web, R.id.tv_title));
        String url = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
        assertEquals(server.url() + "register_xieyi", url);
        // The agreement page is fetched directly to confirm the server serves it at the URL the
        // WebView loaded.
        assertTrue(post("register_xieyi", "").contains("协议"));
    }

    @Test
    public void logInStoresUserOrShowsWhyNot() {
        register("13922223333", "qwer1234");
        LoginActivity login = start(LoginActivity.class);
        // An empty number and a number starting with 12 both fail the local format check.
        tryLogin(login, "", "qwer1234", "请输入正确的手机号");
        tryLogin(login, "12922223333", "qwer1234", "请输入正确的手机号");
        tryLogin(login, "13922223333", "", "请输入正确的密码");
        tryLogin(login, "13922223333", "qwer12345", "密码错误");
        tryLogin(login, "13922224444", "qwer1234", "用户不存在");
        // None of the failed attempts stored a user.
        assertEquals("", pref("user_id"));

        type(login, R.id.edt_login_password, "qwer1234");
        type(login, R.id.edt_login_username, "13922223333");
        click(login, R.id.btn_login);
        // A successful login closes the screen, so the test waits for finishing before checking
        // the toast.
        waitUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(server.user("13922223333").id, pref("user_id"));
        assertEquals("13922223333", pref("login_mobile"));
        // Logging in reports the app model to the server as "Android".
        assertEquals("Android", server.user("13922223333").appModel);

        // A new login screen is prefilled from the stored login_mobile.
        LoginActivity again = start(LoginActivity.class);
        assertEquals("13922223333", text(again, R.id.edt_login_username));
    }

    @Test
    public void forgottenPasswordSetsNewOne() {
        register("13933334444", "old12345");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);

        type(forget, R.id.edt_mobile, "13933335555");
        click(forget, R.id.tv_get_code);
        waitToast("该手机号未注册");
        // As with registration, the code request response must not contain the code.
        assertFalse(post("forget_password_sms", "user_name=13933334444").contains(server.lastCode("13933334444")));
        type(forget, R.id.edt_mobile, "13933334444");
        click(forget, R.id.tv_get_code);
        waitToast("验证码已发送");
        // A deliberately wrong code still reaches SetNewPasswordActivity, because the code is only
        // checked when the new password is submitted.
        type(forget, R.id.edt_code, server.lastCode("13933334444") + "1");
        click(forget, R.id.tv_submit);
        assertTrue(login.isFinishing());
        assertTrue(forget.isFinishing());

        SetNewPasswordActivity set = next(forget, SetNewPasswordActivity.class);
        // The screen shows the first three and last four digits with four masked in between.
        assertEquals("139****4444", text(set, R.id.tv_mobile));
        type(set, R.id.edt_new_pass, "new12345");
        type(set, R.id.edt_confirm_pass, "new12346");
        click(set, R.id.tv_confirm);
        // The mismatch is caught locally, before any request.
        assertEquals("两次密码不相同", ShadowToast.getTextOfLatestToast());
        type(set, R.id.edt_confirm_pass, "new12345");
        click(set, R.id.tv_confirm);
        waitToast("验证码不正确");
        // A rejected code leaves the old password hash unchanged.
        assertEquals(UtilMD5.MD5EncodeCount("old12345", "", 1), server.user("13933334444").pass);

        // No new code is requested here, so the code from the earlier request must still be valid
        // after the failed attempt.
        ForgetPasswordActivity again = start(ForgetPasswordActivity.class);
        type(again, R.id.edt_mobile, "13933334444");
        type(again, R.id.edt_code, server.lastCode("13933334444"));
        click(again, R.id.tv_submit);
        set = next(again, SetNewPasswordActivity.class);
        type(set, R.id.edt_new_pass, "new12345");
        type(set, R.id.edt_confirm_pass, "new12345");
        click(set, R.id.tv_confirm);
        waitToast("密码重置成功");
        LoginActivity relogin = next(set, LoginActivity.class);

        tryLogin(relogin, "13933334444", "old12345", "密码错误");
        // logIn returns the logged-in user's id.
        assertEquals(server.user("13933334444").id, logIn("13933334444", "new12345"));
    }
}
