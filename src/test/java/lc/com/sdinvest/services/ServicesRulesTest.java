/*
 * Checks the edge cases behind the sign-in, redeem, coupon, invite and notice screens. user
 * registers and logs in a fresh account, then returns its server record so tests can seed or read
 * fields directly. Several tests load a screen first and then change the state through a direct
 * post, so the screen's later tap hits a server that has already acted and must refuse it. frames
 * advances the main looper clock in 20 ms steps so list rows get laid out while a condition is
 * polled.
 */
package lc.com.sdinvest.services;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import lc.com.sdinvest.JobTest;
import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.myAllActivity.notice.NoticeDetailActivity;
import lc.com.sdinvest.activity.server.InvistActivity;
import lc.com.sdinvest.activity.server.JiaxiQuanActivity;
import lc.com.sdinvest.activity.server.RedeemActivity;
import lc.com.sdinvest.activity.server.SignInActivity;
import stubserver.Store;

import static lc.com.sdinvest.services.MineTabTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Branches the sign-in, redeem, coupon, invite and notice jobs rest on. */
public class ServicesRulesTest extends JobTest {

    static final String PW = "abc12345";

    void frames(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    Store.User user(String phone) {
        register(phone, PW);
        logIn(phone, PW);
        return server.user(phone);
    }

    @Test
    public void signInStreakAndSecondSignIn() {
        Store.User broken = user("13933330001");
        // The last sign-in was two days ago, so the stored streak of 5 is broken, and the screen
        // starts at 0 days.
        broken.signDays.add(LocalDate.now().minusDays(2).toString());
        broken.continuous = 5;
        SignInActivity sign = start(SignInActivity.class);
        waitUntil(() -> text(sign, R.id.tv_day).equals("已签到0天"));
        click(sign, R.id.tv_sign);
        waitUntil(() -> text(sign, R.id.tv_day).equals("已签到1天"));
        assertEquals("20", text(sign, R.id.tv_count));
        // Signing in restarts the streak at 1 and earns 20 points.
        assertEquals(1, broken.continuous);

        Store.User twice = user("13933330002");
        // This screen loads before the direct sign-in below, so its tap repeats a sign-in the
        // server already has.
        SignInActivity stale = start(SignInActivity.class);
        waitUntil(() -> text(stale, R.id.tv_count).equals("0"));
        assertTrue(post("sign_in", "userid=" + twice.id).contains("签到成功"));
        click(stale, R.id.tv_sign);
        waitToast("今天已签到");
        // The refusal leaves the button usable and the count at 0, and the server keeps 20 points
        // and one sign day, so nothing is counted twice.
        assertTrue(stale.findViewById(R.id.tv_sign).isClickable());
        assertEquals("0", text(stale, R.id.tv_count));
        assertEquals(20, twice.integral);
        assertEquals(1, twice.signDays.size());
    }

    @Test
    public void redeemLabelsAndRefusals() {
        Store.User u = user("13933330003");
        u.integral = 120;
        RedeemActivity redeem = start(RedeemActivity.class);
        ListView list = redeem.findViewById(R.id.listview);
        frames(() -> list.getChildCount() == 3 && shown(list.getChildAt(0), R.id.tv_jifen).equals("当前积分120"));
        assertEquals("立即兑换", shown(list.getChildAt(2), R.id.tv_duihuan));
        // Redeeming item 2 for 100 points through the server leaves 120 - 100 = 20.
        assertTrue(post("jifen_duihuan", "userid=" + u.id + "&id=2&integral=100").contains("兑换成功"));
        list.getChildAt(2).findViewById(R.id.tv_duihuan).performClick();
        waitToast("您已兑换过该体验券");
        // The refused tap from the list costs nothing; points stay at 20.
        assertEquals(20, u.integral);
    }

    @Test
    public void couponClaimNeedsRealNameAndWorksOnce() {
        Store.User u = user("13933330005");
        // Real-name data is set first, and the coupon is then claimed through the server behind
        // the loaded screen's back.
        post("real_name", "userid=" + u.id + "&real_name=李四&cert_no=11010519491231002X");
        JiaxiQuanActivity stale = start(JiaxiQuanActivity.class);
        waitUntil(() -> text(stale, R.id.tv_youxiao).startsWith("有效期到"));
        assertTrue(post("get_jiaxi_quan", "userid=" + u.id).contains("领取成功"));
        click(stale, R.id.tv_get);
        waitToast("已经领取");
        // The tap that follows is refused, so the coupon count stays at 1.
        assertEquals(1, u.coupon);
    }

    @Test
    public void shareCancelledAndUnknownNotice() {
        user("13933330006");
        InvistActivity invite = start(InvistActivity.class);
        ListView list = invite.findViewById(R.id.invist_listview);
        frames(() -> list.getChildCount() == 1 && shown(list.getChildAt(0), R.id.tv_person_count).equals("0人"));
        ImageView qr = list.getChildAt(0).findViewById(R.id.iv_code);
        frames(() -> ServicesTabTest.fromServer(qr));
        list.getChildAt(0).findViewById(R.id.iv_invist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the share panel ends with a toast, not an error.
        panel.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享取消啦", ShadowToast.getTextOfLatestToast());

        // Notice 99 does not exist, so the detail screen's title and content stay empty.
        NoticeDetailActivity detail = start(NoticeDetailActivity.class, new Intent().putExtra("id", "99"));
        settle();
        assertEquals("", text(detail, R.id.tv_title1));
        assertEquals("", text(detail, R.id.tv_content));
        NoticeDetailActivity known = start(NoticeDetailActivity.class, new Intent().putExtra("id", "3"));
        waitUntil(() -> text(known, R.id.tv_title1).equals("春节期间提现安排"));
        // Notice 3's content is shown with its HTML tags removed.
        assertFalse(text(known, R.id.tv_content).contains("<p>"));
    }
}
