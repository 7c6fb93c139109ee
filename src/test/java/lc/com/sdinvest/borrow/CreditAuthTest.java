/*
 * Walks a user through credit authorisations from the mine tab and checks both the server's record
 * and the screen's status. An authorisation already done answers with a toast; the taobao one is
 * finished by a click alone and stores a task id; the education and operator ones go through a
 * WebView page whose form is submitted to the server and whose reply is handed to the page's
 * bridge. Done status is read from each row's icon once the screen has been given it.
 */
package lc.com.sdinvest.borrow;

import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.main.MainActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.MoheAuthenticationActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.RealYunyingActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebMoheActivity;
import lc.com.sdinvest.fragment.mine.MineFragment;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Credit authorisations through the Octopus stand-in and the authorisation pages. */
public class CreditAuthTest extends BorrowJobBase {

    @Test
    public void authorisationsAreReportedAndShownAsDone() {
        String phone = "13900001201";
        newUser(phone);
        Store.User u = server.user(phone);
        u.realName = "王小明";
        u.idCard = idCard("37020219880808123");
        // Alipay is marked done on the server beforehand, so its row only reports that.
        u.auth.put("alipay", "1");
        // The borrow tab is loaded first; the mine tab is then selected through its radio button.
        MainActivity main = (MainActivity) borrowTab().getActivity();
        main.findViewById(R.id.rd_mine).performClick();
        idle();
        MineFragment mine = fragment(main, MineFragment.class);
        tap(mine, R.id.tv_mohe);
        ActivityController<MoheAuthenticationActivity> c = nextController(main, MoheAuthenticationActivity.class);
        MoheAuthenticationActivity mohe = c.get();
        done(mohe, R.id.iv_alipay);
        click(mohe, R.id.rl_alipay);
        waitToast("您已认证过支付宝信息");

        click(mohe, R.id.rl_taobao);
        waitToast("认证成功");
        assertEquals("1", u.auth("taobao"));
        assertEquals("TASK005003", u.taskIds.get("taobao"));
        done(mohe, R.id.iv_x_taobao);
        click(mohe, R.id.rl_taobao);
        waitToast("您已认证过淘宝信息");

        click(mohe, R.id.rl_xueji);
        WebMoheActivity web = next(mohe, WebMoheActivity.class);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) web.findViewById(R.id.web)).getSettings().getMixedContentMode());
        assertTrue(page(web).contains("学信认证"));
        // With an empty account and password the server's reply asks for them, and handing that
        // reply to the bridge must leave education at 0.
        String refused = submit(web, "&account=&password=&done=1");
        assertTrue(refused.contains("请输入账号和密码"));
        showSource(web, refused);
        assertEquals("0", u.auth("education"));
        showSource(web, submit(web, "&account=xuexin01&password=pw123456&done=1"));
        waitToast("认证成功");
        assertTrue(web.isFinishing());
        assertEquals("1", u.auth("education"));
        // The authorisation screen is paused and resumed, as when the page on top of it closes,
        // before its education icon is checked.
        c.pause().resume();
        done(mohe, R.id.iv_xueji);
        click(mohe, R.id.rl_xueji);
        waitToast("您已认证过学信信息");

        tap(mine, R.id.tv_real_yunying);
        RealYunyingActivity real = next(main, RealYunyingActivity.class);
        click(real, R.id.rl_set_mohe);
        WebMoheActivity yunying = next(real, WebMoheActivity.class);
        // The operator page comes with the user's phone already set as a field value.
        assertTrue(page(yunying).contains("value=\"" + phone + "\""));
        showSource(yunying, submit(yunying, "&account=" + phone + "&password=123456&done=1"));
        waitToast("认证成功");
        assertEquals("1", u.auth("yunying"));
        // The borrow tab is loaded again before the operator screen is started a second time,
        // which must now report the authorisation as done.
        borrowTab();
        RealYunyingActivity again = start(RealYunyingActivity.class);
        click(again, R.id.rl_set_mohe);
        waitToast("您已进行过运营商认证");
    }

    /** Waits until MOHE_STATUS marks this authorisation done (the layout shows it not done). */
    private void done(MoheAuthenticationActivity a, int icon) {
        waitUntil(() -> shadowOf(a.findViewById(icon).getBackground()).getCreatedFromResId() == R.mipmap.img_mohe_renzheng);
    }
}
