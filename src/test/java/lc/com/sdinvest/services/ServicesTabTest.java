/*
 * Drives the app's 服务 tab end to end under Robolectric against the test server from JobTest: each
 * test registers a user, logs in, opens a screen through its tile and checks both what the screen
 * shows and what the server's Store.User recorded. The static helpers turn clicks, main-looper
 * idling and canvas draw history into plain values that the tests can assert. open always starts a
 * fresh MainActivity and follows it to the activity it starts, which is how a test reopens a
 * screen to see the state that came back from the server. Queued main-looper work must be idled
 * after each click, since fragments, dialogs and toasts only appear once their tasks run.
 */
package lc.com.sdinvest.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import lc.com.sdinvest.JobTest;
import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.main.MainActivity;
import lc.com.sdinvest.activity.myAllActivity.LoginActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.RealNameActivity;
import lc.com.sdinvest.activity.server.InvistActivity;
import lc.com.sdinvest.activity.server.JiaxiQuanActivity;
import lc.com.sdinvest.activity.server.RedeemActivity;
import lc.com.sdinvest.activity.server.SignInActivity;
import lc.com.sdinvest.fragment.server.ServerFragment;
import lc.com.sdinvest.util.SignCalendar;
import lc.com.sdinvest.util.UtilMD5;
import stubserver.Store;

import static lc.com.sdinvest.services.MineTabTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The services tab and the sign-in, invite, redeem and coupon screens. */
public class ServicesTabTest extends JobTest {

    /**
     * The account every test registers and logs in with; the invite test also passes PW through
     * UtilMD5 when it registers a second user straight on the server.
     */
    static final String PHONE = "13922220001", PW = "abc12345";

    /** Opens the 服务 tab and taps one of its tiles. */
    static void tile(MainActivity main, int id) {
        main.findViewById(R.id.rd_server).performClick();
        // Idling runs the fragment switch that the radio click queued, so the ServerFragment's
        // view exists before the loop looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first ServerFragment found is used; if none is attached, the AssertionError
        // below fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServerFragment) {
                f.getView().findViewById(id).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no services tab");
    }

    <T extends Activity> T open(int tileId, Class<T> type) {
        MainActivity main = launch();
        tile(main, tileId);
        return next(main, type);
    }

    /** Waits while frames run (lists lay out their rows as the clock moves). */
    void frames(BooleanSupplier condition) {
        // Each poll moves the main looper's clock on by 20 ms, so delayed work such as list layout
        // and image loading gets to run; waitUntil does the repeated polling.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The image Glide fetched (cross-faded in from the placeholder, or straight from its cache). */
    static boolean fromServer(ImageView view) {
        Drawable d = view.getDrawable();
        // A TransitionDrawable holds the placeholder as layer 0 and the loaded image as layer 1;
        // any other drawable is checked as it is.
        d = d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d;
        // A null drawable (nothing loaded yet) gives false, so a frames loop keeps polling.
        return d != null && d.getCurrent() instanceof GlideBitmapDrawable;
    }

    /** The days the calendar draws marked (a filled circle behind the day's number), as yyyy-MM-dd. */
    static Set<String> marks(SignInActivity sign) {
        SignCalendar cal = sign.findViewById(R.id.popupwindow_calendar);
        // The bitmap takes the calendar's laid-out size, so the calendar must already have been
        // laid out on screen.
        Canvas canvas = new Canvas(Bitmap.createBitmap(cal.getWidth(), cal.getHeight(), Bitmap.Config.ARGB_8888));
        cal.draw(canvas);
        // Robolectric's legacy canvas shadow records each drawCircle and drawText call, and the
        // loops below read that history back.
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // A TreeSet keeps the days sorted and drops duplicates, so two circles on one day count
        // once and comparing with the test's expected set ignores draw order.
        Set<String> days = new TreeSet<>();
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            ShadowCanvas.CirclePaintHistoryEvent c = drawn.getDrawnCircle(i);
            ShadowCanvas.TextHistoryEvent day = null;
            for (int t = 0; t < drawn.getTextHistoryCount(); t++) {
                ShadowCanvas.TextHistoryEvent e = drawn.getDrawnTextEvent(t);
                // The day number is the text drawn at exactly the circle's x whose y lies closest
                // to the circle's centre. Example: a circle at (150, 300) with '8' at (150, 280)
                // and '15' at (150, 380) picks '8', since 20 is less than 80.
                if (e.x == c.centerX && (day == null || Math.abs(e.y - c.centerY) < Math.abs(day.y - c.centerY))) day = e;
            }
            // %02d pads the month and the day, so month 3 and day 8 become -03-08, matching
            // LocalDate.toString in the tests; if no text shares the circle's x, day stays null
            // and this line throws.
            days.add(String.format("%d-%02d-%02d", cal.getCalendarYear(), cal.getCalendarMonth(), Integer.parseInt(day.text)));
        }
        return days;
    }

    static void tapIfClickable(View v) {
        // The clickability check comes first because performClick still runs the listener on a
        // view that is not clickable.
        assertTrue("not clickable", v.isClickable());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void servicesTabSendsLoggedOutUsersToLogin() {
        register(PHONE, PW);
        MainActivity main = launch();
        // Each tile is tapped while the user is logged out, and every one must toast 请先登录 and
        // start LoginActivity.
        for (int id : new int[]{R.id.tv_sign_in, R.id.tv_invist, R.id.tv_redeem, R.id.tv_jiaxi}) {
            ShadowToast.reset();
            tile(main, id);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
            // The started intent is popped for the first three tiles so that the next peek sees
            // the next tile's intent; the last one is left for next to pick up as the login
            // screen.
            if (id != R.id.tv_jiaxi) {
                shadowOf(main).getNextStartedActivity();
            }
        }
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.edt_login_username, PHONE);
        type(login, R.id.edt_login_password, PW);
        click(login, R.id.btn_login);
        // The login screen finishing marks a completed login; the same MainActivity is then
        // reused, so its tiles now open their real screens.
        waitUntil(login::isFinishing);
        tile(main, R.id.tv_sign_in);
        next(main, SignInActivity.class);
        tile(main, R.id.tv_invist);
        next(main, InvistActivity.class);
        tile(main, R.id.tv_redeem);
        next(main, RedeemActivity.class);
        tile(main, R.id.tv_jiaxi);
        next(main, JiaxiQuanActivity.class);
    }

    @Test
    public void dailySignInMarksTheMonthAndAddsTodayOnce() {
        register(PHONE, PW);
        // The real date is used, so the expected marks depend on the day the test runs.
        LocalDate today = LocalDate.now();
        Store.User u = server.user(PHONE);
        // Yesterday is always seeded; on the 1st it falls in the previous month and the filter
        // below drops it.
        u.signDays.add(today.minusDays(1).toString());
        // The 1st is seeded only from the 3rd on: on the 1st it is today, and on the 2nd it equals
        // yesterday.
        if (today.getDayOfMonth() > 2) {
            u.signDays.add(today.withDayOfMonth(1).toString());
        }
        u.continuous = 3;
        u.integral = 40;
        Set<String> shown = new TreeSet<>();
        for (String d : u.signDays) {
            // The first 8 characters of yyyy-MM-dd are 'yyyy-MM-', so only days of the current
            // month are expected as marks.
            if (d.startsWith(today.toString().substring(0, 8))) {
                shown.add(d);
            }
        }
        logIn(PHONE, PW);
        SignInActivity sign = open(R.id.tv_sign_in, SignInActivity.class);
        // Waiting for the 40 seeded points shows that the user's data has arrived from the server.
        waitUntil(() -> text(sign, R.id.tv_count).equals("40"));
        assertEquals("已签到3天", text(sign, R.id.tv_day));
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text(sign, R.id.popupwindow_calendar_month));
        assertEquals(shown, marks(sign));

        // Signing in adds 20 points (40 to 60) and one day to the streak (3 to 4), both on screen
        // and in the stored user.
        tapIfClickable(sign.findViewById(R.id.tv_sign));
        waitUntil(() -> text(sign, R.id.tv_sign).equals("已签到"));
        assertEquals("60", text(sign, R.id.tv_count));
        assertEquals("已签到4天", text(sign, R.id.tv_day));
        assertEquals(View.VISIBLE, sign.findViewById(R.id.tv_status).getVisibility());
        shown.add(today.toString());
        assertEquals(shown, marks(sign));
        assertEquals(60, u.integral);
        assertEquals(4, u.continuous);
        assertTrue(u.signDays.contains(today.toString()));

        // A screen opened after signing must show the signed state from the start and refuse taps.
        SignInActivity again = open(R.id.tv_sign_in, SignInActivity.class);
        waitUntil(() -> text(again, R.id.tv_sign).equals("已签到"));
        assertFalse(again.findViewById(R.id.tv_sign).isClickable());
        assertEquals(shown, marks(again));
    }

    @Test
    public void inviteShowsCodeAndInvitedFriendsAndShares() {
        register(PHONE, PW);
        // The second user registers straight on the server with PHONE as recommender;
        // server.lastCode supplies the SMS code that the ms_code post just requested.
        post("ms_code", "user_name=13922220002");
        post("register", "user_name=13922220002&verification=" + server.lastCode("13922220002") + "&recommender_name=" + PHONE
                + "&user_pass=" + UtilMD5.MD5EncodeCount(PW, "", 1));
        logIn(PHONE, PW);
        InvistActivity invite = open(R.id.tv_invist, InvistActivity.class);
        ListView list = invite.findViewById(R.id.invist_listview);
        // Two children are the header row plus one invited friend's row.
        frames(() -> list.getChildCount() == 2);
        View header = list.getChildAt(0);
        assertEquals("1人", shown(header, R.id.tv_person_count));
        // The invite reward appears as 50 points in the header and is also stored on the inviter.
        assertEquals("50", shown(header, R.id.tv_jifen));
        // The friend's number is masked, keeping the first three and last four digits.
        assertEquals("139****0002", shown(list.getChildAt(1), R.id.tv_name));
        assertEquals(50, server.user(PHONE).integral);
        ImageView qr = header.findViewById(R.id.iv_code);
        frames(() -> fromServer(qr));

        // The share button opens the ShareAction panel; picking item 0 (微信) shares, and the
        // success toast follows.
        header.findViewById(R.id.iv_invist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信", panel.getListView().getAdapter().getItem(0));
        shadowOf(panel).clickOnItem(0);
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redeemSpendsPointsAndRefusesTooFew() {
        register(PHONE, PW);
        String id = logIn(PHONE, PW);
        // One sign-in gives the user 20 points, exactly the price of the first voucher.
        post("sign_in", "userid=" + id);
        RedeemActivity redeem = open(R.id.tv_redeem, RedeemActivity.class);
        ListView list = redeem.findViewById(R.id.listview);
        // Row 0 is the points header and rows 1 and 2 are vouchers; the header text check waits
        // for the user's data, not just for the rows.
        frames(() -> list.getChildCount() == 3 && shown(list.getChildAt(0), R.id.tv_jifen).equals("当前积分20"));
        View first = list.getChildAt(1), second = list.getChildAt(2);
        assertEquals("¥5000", shown(first, R.id.tv_money));
        assertEquals("20积分", shown(first, R.id.tv_jifen));
        assertEquals("立即兑换", shown(first, R.id.tv_duihuan));
        assertEquals("积分不足", shown(second, R.id.tv_duihuan));
        assertFalse(second.findViewById(R.id.tv_duihuan).isClickable());

        tapIfClickable(first.findViewById(R.id.tv_duihuan));
        waitToast("兑换成功");
        // a touch on the list before the reload answers
        long t = SystemClock.uptimeMillis();
        // The down and the up, 50 ms apart, form a tap 5 px inside the first voucher row that
        // arrives before the reload has answered.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, first.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, first.getTop() + 5, 0));
        frames(() -> shown(list.getChildAt(0), R.id.tv_jifen).equals("当前积分0")
                && shown(list.getChildAt(1), R.id.tv_duihuan).equals("已经兑换"));
        assertEquals("积分不足", shown(list.getChildAt(2), R.id.tv_duihuan));
        // Subtracting the header row from the adapter's count leaves the two vouchers.
        assertEquals(2, list.getAdapter().getCount() - 1);
        assertEquals(0, server.user(PHONE).integral);
        // The server keeps a count for each voucher id: one of id 1 and none of id 2.
        assertEquals(Integer.valueOf(1), server.user(PHONE).vouchers.get("1"));
        assertFalse(server.user(PHONE).vouchers.containsKey("2"));
    }

    @Test
    public void rateCouponAsksForRealNameThenClaimsOnce() {
        register(PHONE, PW);
        String id = logIn(PHONE, PW);
        JiaxiQuanActivity coupon = open(R.id.tv_jiaxi, JiaxiQuanActivity.class);
        waitUntil(() -> text(coupon, R.id.tv_jaixi).equals("加息券 +1.0%"));
        assertEquals("1.0%加息券", text(coupon, R.id.tv_jiaxi_word));
        // Only the yyyy.MM.dd shape of the expiry is checked, so the assertion holds whatever the
        // date.
        assertTrue(text(coupon, R.id.tv_youxiao).matches("有效期到\\d{4}\\.\\d\\d\\.\\d\\d"));
        assertEquals("立即领取", text(coupon, R.id.tv_get));
        // Without real-name verification the claim raises a dialog; its positive button leads to
        // RealNameActivity, and nothing is claimed.
        tapIfClickable(coupon.findViewById(R.id.tv_get));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未实名认证！", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(coupon, RealNameActivity.class);
        assertEquals(0, server.user(PHONE).coupon);

        // Verification is done straight on the server, bypassing the real-name screen.
        post("real_name", "userid=" + id + "&real_name=王小明&cert_no=11010519491231002X");
        JiaxiQuanActivity claim = open(R.id.tv_jiaxi, JiaxiQuanActivity.class);
        waitUntil(() -> text(claim, R.id.tv_jaixi).equals("加息券 +1.0%"));
        tapIfClickable(claim.findViewById(R.id.tv_get));
        waitToast("领取成功");
        // After a claim the button reads 已经领取 and stops taking taps; a later opening must show the
        // same state as it comes from the server.
        assertEquals("已经领取", text(claim, R.id.tv_get));
        assertFalse(claim.findViewById(R.id.tv_get).isClickable());
        assertEquals(1, server.user(PHONE).coupon);

        JiaxiQuanActivity later = open(R.id.tv_jiaxi, JiaxiQuanActivity.class);
        waitUntil(() -> text(later, R.id.tv_get).equals("已经领取"));
        assertFalse(later.findViewById(R.id.tv_get).isClickable());
    }
}
