package lc.com.sdinvest.invest;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lc.com.sdinvest.JobTest;
import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.main.MainActivity;
import lc.com.sdinvest.fragment.mine.MineFragment;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the invest, pay and account-list job tests. */
abstract class InvestBase extends JobTest {

    /** A fresh user with real name, trade password and balance set on the server, logged in. */
    protected Store.User investor(String phone, String yue) {
        register(phone, "abc12345");
        Store.User u = server.user(phone);
        u.realName = "李明华";
        u.idCard = "110105198001011238";
        u.tradePwd = true;
        u.yue = new BigDecimal(yue);
        logIn(phone, "abc12345");
        return u;
    }

    protected <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no fragment " + type.getSimpleName());
    }

    /** Mine tab once it shows this balance from ACCOUNT_INFO; the row with this id clicked, the started screen returned. */
    protected <T extends Activity> T fromMine(MainActivity main, String yue, int row, Class<T> type) {
        click(main, R.id.rd_mine);
        MineFragment mine = fragment(main, MineFragment.class);
        View v = mine.getView();
        TextView shown = v.findViewById(R.id.tv_yue);
        waitUntil(() -> shown.getText().toString().equals(yue) && !mine.ref.isRefreshing());
        v.findViewById(row).performClick();
        return next(main, type);
    }

    protected String url(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Waits for the pay page the server gave, checks it shows the order unpaid, pays it; returns the order id. */
    protected String payShownOrder(Activity pay, String money) {
        WebView web = pay.findViewById(R.id.web);
        waitUntil(() -> url(web) != null && url(web).contains("pay?order="));
        String order = url(web).substring(url(web).indexOf("order=") + 6);
        assertEquals(server.lastOrderId(), order);
        String page = get(url(web));
        assertTrue(page, page.contains(money + " 元") && page.contains("未支付"));
        assertNull(server.pay(order));
        return order;
    }

    protected String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static String json(String body, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(body);
        assertTrue(body, m.find());
        return m.group(1);
    }

    /** True when a TextView under root shows exactly this text. */
    protected static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
