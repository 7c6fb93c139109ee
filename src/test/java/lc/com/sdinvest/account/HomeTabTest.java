/*
 * Robolectric tests of the home tab against the stub server. openHome starts MainActivity and
 * selects the tab, header builds the list's header row, and tile taps one of its tiles and checks
 * which activity it started. The checks cover server-fed ads and project rows, the logged-out
 * redirect to login, offline refresh, and the tiles' targets after logging in.
 */
package lc.com.sdinvest.account;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import lc.com.sdinvest.JobTest;
import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.main.MainActivity;
import lc.com.sdinvest.activity.manageMoneyAllActivity.ProjectDetailActivity;
import lc.com.sdinvest.activity.myAllActivity.LoginActivity;
import lc.com.sdinvest.activity.server.InvistActivity;
import lc.com.sdinvest.activity.server.JiaxiQuanActivity;
import lc.com.sdinvest.activity.server.RedeemActivity;
import lc.com.sdinvest.activity.server.SignInActivity;
import lc.com.sdinvest.fragment.main.MainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The home tab. */
public class HomeTabTest extends JobTest {

    private MainActivity main;
    private View home;

    private void openHome() {
        main = launch();
        click(main, R.id.rd_main);
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) home = f.getView();
        }
        assertNotNull(home);
    }

    private View header() {
        ListView list = home.findViewById(R.id.listview);
        // Position 0 is the header; asking the adapter with no convertView builds a fresh header
        // each call, with the adapter's current data and click handlers.
        return list.getAdapter().getView(0, null, list);
    }

    private void tile(int id, Class<?> expected) {
        header().findViewById(id).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
        // what this click started.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
    }

    @Test
    public void adsAndNewUserProjectsFromServerOpenTheirScreens() {
        openHome();
        ListView list = home.findViewById(R.id.listview);
        // The three adapter items are the header and two project rows; the three children in ll
        // are the ads.
        waitUntil(() -> list.getAdapter().getCount() == 3
                && ((LinearLayout) header().findViewById(R.id.ll)).getChildCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("信用周转借款第1期", ((TextView) row.findViewById(R.id.tv_pledge_type)).getText().toString());
        assertEquals("9.6%", ((TextView) row.findViewById(R.id.tv_rate)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_login_or_reg).getVisibility());

        // Position 1 is the first project row, after the header.
        list.performItemClick(row, 1, 1);
        ProjectDetailActivity detail = next(main, ProjectDetailActivity.class);
        assertEquals("101", detail.getIntent().getStringExtra("id"));
        assertEquals("20000.00", detail.getIntent().getStringExtra("money"));

        ((LinearLayout) header().findViewById(R.id.ll)).getChildAt(2).performClick();
        Intent ad = shadowOf(main).getNextStartedActivity();
        // Tapping an ad passes its link in the "url" extra, here a path on the stub server.
        assertEquals(server.url() + "yinsi", ad.getStringExtra("url"));

        // When logged out, tiles lead to LoginActivity with a toast instead of to their own
        // screen.
        tile(R.id.rl_signIn, LoginActivity.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        tile(R.id.rl_jiaxi, LoginActivity.class);
    }

    /** Pulled to refresh without network, the project rows go and the header stays. */
    @Test
    public void offlineRefreshEmptiesTheProjects() {
        openHome();
        ListView list = home.findViewById(R.id.listview);
        waitUntil(() -> list.getCount() == 3);
        online(false);
        pull(home.findViewById(R.id.ref));
        // Only the header row is left.
        assertEquals(1, list.getCount());
    }

    @Test
    public void tilesOpenTheirScreensWhenLoggedIn() {
        // Logs in before the home tab opens, so it loads in the logged-in state and hides the
        // login/register prompt.
        logIn("13800000001", "abc12345");
        openHome();
        waitUntil(() -> ((ListView) home.findViewById(R.id.listview)).getAdapter().getCount() == 3);
        assertEquals(View.GONE, home.findViewById(R.id.tv_login_or_reg).getVisibility());
        tile(R.id.rl_signIn, SignInActivity.class);
        tile(R.id.rl_invist, InvistActivity.class);
        tile(R.id.rl_jifen, RedeemActivity.class);
        tile(R.id.rl_jiaxi, JiaxiQuanActivity.class);
    }
}
