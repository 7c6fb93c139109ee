/*
 * Exercises the 我的 tab and the screens it opens, against the local server. mine switches to the
 * tab, runs the main looper so the fragment is attached, and finds MineFragment among the attached
 * fragments. Login-guarded entries are checked before and after login. Server-side values are
 * changed between steps so the UI is shown to reflect fresh data on each revisit or pull. Notices,
 * the about page and member info are checked both in native views and in the URLs loaded into
 * WebActivity, and get fetches those URLs to check what the server serves there.
 */
package lc.com.sdinvest.services;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import lc.com.sdinvest.JobTest;
import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.main.MainActivity;
import lc.com.sdinvest.activity.myAllActivity.LoginActivity;
import lc.com.sdinvest.activity.myAllActivity.notice.NoticeActivity;
import lc.com.sdinvest.activity.myAllActivity.notice.NoticeDetailActivity;
import lc.com.sdinvest.activity.myAllActivity.user.AboutUsActivity;
import lc.com.sdinvest.activity.myAllActivity.user.MemberInfoActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebActivity;
import lc.com.sdinvest.activity.myAllActivity.withdraw.WithdrawActivity;
import lc.com.sdinvest.fragment.mine.MineFragment;
import lc.com.sdinvest.util.Contants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account tab and the pages it opens. */
public class MineTabTest extends JobTest {

    /**
     * Reused by every test here, so the phone and password used to log in must match the ones
     * registered.
     */
    static final String PHONE = "13911110001", PW = "abc12345";

    /** Opens the 我的 tab; returns its view. */
    static View mine(MainActivity main) {
        main.findViewById(R.id.rd_mine).performClick();
        // Runs the pending main-thread work so the tab's fragment is attached before the lookup
        // below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no account tab");
    }

    /** Lets the list lay out its rows (frames run as the clock moves) until it has this many. */
    void rows(ListView list, int count) {
        waitUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // getChildCount counts only rows already laid out, unlike the adapter's count.
            return list.getChildCount() == count;
        });
    }

    static void tap(View tab, int id) {
        tab.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String shown(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    String get(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestProperty("Accept", "text/html,application/xhtml+xml");
            // Asks for HTML and requires status 200; any IOException is rethrown as AssertionError
            // so tests need no throws clause.
            assertEquals(200, c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static String loaded(WebActivity web) {
        // The URL last loaded into the page's WebView, as recorded by Robolectric.
        return shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
    }

    @Test
    public void accountTabShowsSummaryRefreshesAndGuardsEntries() {
        register(PHONE, PW);
        MainActivity main = launch();
        View tab = mine(main);
        // Logged out, the tab shows the login entry instead of the account block, and recharge
        // only shows a toast and opens login.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_login_or_reg).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_account).getVisibility());
        tap(tab, R.id.tv_recharge);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.edt_login_username, PHONE);
        type(login, R.id.edt_login_password, PW);
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);

        // These server values are changed after login, and the tab is left and reopened, so the
        // new figures can only come from a fresh request.
        server.user(PHONE).yue = new BigDecimal("1500.25");
        server.user(PHONE).dongjie = new BigDecimal("200");
        main.findViewById(R.id.rd_server).performClick();
        View account = mine(main);
        assertEquals(View.VISIBLE, account.findViewById(R.id.ll_account).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.tv_login_or_reg).getVisibility());
        assertEquals(PHONE, shown(account, R.id.tv_name));
        waitUntil(() -> shown(account, R.id.tv_yue).equals("1500.25"));
        // Net assets are balance plus frozen: 1500.25 + 200 = 1700.25.
        assertEquals("1700.25", shown(account, R.id.tv_jingzichan));
        assertEquals("200.00", shown(account, R.id.tv_dongjie));

        SwipeRefreshLayout ref = account.findViewById(R.id.ref);
        // The first refresh must end before the pull, so the pull starts a new one.
        waitUntil(() -> !ref.isRefreshing());
        server.user(PHONE).yue = new BigDecimal("99.5");
        pull(ref);
        waitUntil(() -> shown(account, R.id.tv_yue).equals("99.50") && !ref.isRefreshing());
        // After the pull, 99.50 + the unchanged 200 frozen gives 299.50.
        assertEquals("299.50", shown(account, R.id.tv_jingzichan));

        tap(account, R.id.tv_withdraw);
        Intent withdraw = shadowOf(main).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdraw screen receives the current balance as the formatted string "99.50".
        assertEquals("99.50", withdraw.getStringExtra("money"));
    }

    @Test
    public void noticesListAndDetailFromServer() {
        MainActivity main = launch();
        tap(mine(main), R.id.tv_notice);
        NoticeActivity notices = next(main, NoticeActivity.class);
        ListView list = notices.findViewById(R.id.notice_list);
        // Three items in the adapter do not yet mean three laid-out rows, so rows waits for those
        // as well.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        rows(list, 3);
        View first = list.getChildAt(0);
        assertEquals("平台系统升级公告", shown(first, R.id.tv_title));
        // 86400000 ms is one day, so the first notice should be dated yesterday in the default
        // time zone.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        assertEquals(day, shown(first, R.id.tv_time));
        assertEquals("春节期间提现安排", shown(list.getChildAt(2), R.id.tv_title));

        list.performItemClick(first, 0, 0);
        WebActivity web = next(notices, WebActivity.class);
        assertEquals("公告详情", text(web, R.id.tv_title));
        // Tapping a row opens WebActivity at the announcement detail base plus the notice id, here
        // 1.
        assertEquals(Contants.ANNOUNCEMENT_DETAIL + "1", loaded(web));
        assertTrue(get(loaded(web)).contains("期间充值、提现暂停服务"));

        // The row's detail button opens the native detail screen instead, here for the second
        // notice.
        list.getChildAt(1).findViewById(R.id.tv_detail).performClick();
        NoticeDetailActivity detail = next(notices, NoticeDetailActivity.class);
        waitUntil(() -> text(detail, R.id.tv_title1).equals("新手福利上线"));
        assertEquals("新注册用户完成实名认证即可领取加息券，每日签到积分可兑换体验券。", text(detail, R.id.tv_content));
        assertTrue(text(detail, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void aboutUsShowsServerVersionAndOpensItsPages() {
        // Version code 37 with name "2.37" should be shown as "V2.37".
        server.setVersion(37, "2.37");
        MainActivity main = launch();
        View tab = mine(main);
        tap(tab, R.id.tv_about_us);
        AboutUsActivity about = next(main, AboutUsActivity.class);
        waitUntil(() -> text(about, R.id.tv_version).equals("V2.37"));

        click(about, R.id.rl_renzheng);
        WebActivity page = next(about, WebActivity.class);
        assertEquals("APP认证", text(page, R.id.tv_title));
        // For this page only the https scheme is checked, not the full address.
        assertTrue(loaded(page).startsWith("https://"));
        click(about, R.id.rl_yinsi);
        page = next(about, WebActivity.class);
        assertEquals("隐私政策", text(page, R.id.tv_title));
        assertEquals(Contants.YINSI, loaded(page));
        assertTrue(get(loaded(page)).contains("隐私"));
        click(about, R.id.rl_mianze);
        page = next(about, WebActivity.class);
        assertEquals("免责声明", text(page, R.id.tv_title));
        assertEquals(Contants.MIANZE, loaded(page));
        assertTrue(get(loaded(page)).contains("免责"));
    }

    @Test
    public void memberInfoShowsNameMobileAndIdCard() {
        register(PHONE, PW);
        MainActivity main = launch();
        tap(mine(main), R.id.tv_member_info);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Logged out, member info also shows a toast and goes to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        String id = logIn(PHONE, PW);
        post("real_name", "userid=" + id + "&real_name=王小明&cert_no=11010519491231002x");
        // The ID number was sent with a lowercase x and is stored with an uppercase X.
        assertEquals("11010519491231002X", server.user(PHONE).idCard);
        tap(mine(main), R.id.tv_member_info);
        MemberInfoActivity info = next(main, MemberInfoActivity.class);
        waitUntil(() -> text(info, R.id.tv_name).equals("王小明"));
        assertEquals(PHONE, text(info, R.id.tv_mobile));
        assertEquals("11010519491231002X", text(info, R.id.tv_iden));
    }
}
