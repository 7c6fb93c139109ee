/*
 * Checks the Mine tab's income and contract screens against server state built by direct posts.
 * invest posts a bid and pays its order, so a paid investment exists. page waits until the pager's
 * fragment at a position has a view. The tests cover investments split across three state tabs, a
 * tab whose view is destroyed before its answer arrives, contracts listed by kind and opened as a
 * web page, and the contract tabs after the activity is recreated.
 */
package lc.com.sdinvest.invest;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.main.MainActivity;
import lc.com.sdinvest.activity.myAllActivity.IncomeDetailsActivity;
import lc.com.sdinvest.activity.myAllActivity.contract.BorrowContractFragment;
import lc.com.sdinvest.activity.myAllActivity.contract.ContracrtActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user's investments by state, and the user's contracts by kind, from the Mine tab. */
public class IncomeContractTest extends InvestBase {

    /**
     * The bid answer must contain redirect_url, and the latest order is paid at once. The orders
     * argument names the project by its orders code.
     */
    private void invest(Store.User u, String orders, String money) {
        assertTrue(post("bid", "userid=" + u.id + "&money=" + money + "&bid_orders=" + orders + "&jiaxi=0").contains("redirect_url"));
        assertNull(server.pay(server.lastOrderId()));
    }

    private View page(ViewPager pager, int i) {
        View[] v = new View[1];
        // A one-element array lets the lambda hand the found view out. getItem(i) is read again on
        // each poll because the view exists only once the fragment is attached.
        waitUntil(() -> (v[0] = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView()) != null);
        return v[0];
    }

    @Test
    public void incomeDetailsListInvestmentsByState() {
        Store.User u = investor("13900000401", "3000");
        invest(u, "BD2024010101", "1000");
        invest(u, "BD2024010102", "800");
        invest(u, "BD2024010103", "600");
        // Reviewing 102 to 6 and 103 to 3 puts those investments in the repaying and done tabs,
        // leaving only the 101 investment in bidding.
        assertNull(server.review("102", 6));
        assertNull(server.review("103", 3));
        MainActivity main = launch();
        IncomeDetailsActivity income = fromMine(main, "1200.00", R.id.tv_income, IncomeDetailsActivity.class);
        ViewPager pager = income.findViewById(R.id.viewpager);
        ListView bidding = page(pager, 0).findViewById(R.id.lv_income);
        waitUntil(() -> shows(bidding, "1000.00元"));
        assertEquals(1, bidding.getAdapter().getCount());
        // 1000 at 9.6% a year for one month is 1000 × 0.096 / 12 = 8.00, the interest the bidding
        // row shows.
        assertTrue(shows(bidding, "信用标") && shows(bidding, "1个月") && shows(bidding, "9.6%") && shows(bidding, "8.00元"));
        ListView repaying = page(pager, 1).findViewById(R.id.lv_income);
        waitUntil(() -> shows(repaying, "800.00元"));
        assertTrue(shows(repaying, "抵押标") && shows(repaying, "3个月"));

        ((TabLayout) income.findViewById(R.id.layout_tab)).getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        ListView done = page(pager, 2).findViewById(R.id.lv_income);
        waitUntil(() -> shows(done, "600.00元"));
        assertTrue(shows(done, "企业贷") && shows(done, "6个月"));
        assertEquals(1, done.getAdapter().getCount());
    }

    /** A tab left before its empty answer comes (its view gone) does not take the screen down. */
    @Test
    public void tabLeftBeforeItsAnswer() throws Exception {
        investor("13900000402", "0");
        // Reflection reaches the server's private store field so the test can hold that object's
        // lock around the next steps.
        java.lang.reflect.Field store = stubserver.Server.class.getDeclaredField("store");
        store.setAccessible(true);
        ViewPager pager;
        // While the lock is held, the screen starts, tab 0 builds its view, and the pager jumps to
        // tab 2 without animation, so tab 0's view is gone before the block ends.
        synchronized (store.get(server)) {
            pager = start(IncomeDetailsActivity.class).findViewById(R.id.viewpager);
            page(pager, 0);
            pager.setCurrentItem(2, false);
            assertNull(((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView());
        }
        // After the lock is released, tab 2 must show its empty-state image, and settle lets tab
        // 0's late answer run out.
        View done = page(pager, 2);
        waitUntil(() -> done.findViewById(R.id.iv_null).getVisibility() == View.VISIBLE);
        settle();
    }

    @Test
    public void contractsListedByKindAndOpened() {
        Store.User u = investor("13900000501", "0");
        // Two direct posts create one investment contract and one withholding contract, both
        // signed. No borrow contract is created, so that tab stays empty.
        post("fadada_hand_mana", "uid=" + u.id + "&money=100&jiekuan=1&xiangmu=101&day=30&signed=1");
        post("fadada_daikou", "uid=" + u.id + "&borrow_money=3000&duration=30&signed=1");
        MainActivity main = launch();
        ContracrtActivity contracts = fromMine(main, "0.00", R.id.tv_contract, ContracrtActivity.class);
        ViewPager pager = contracts.findViewById(R.id.viewPager);
        // The three tabs appear only after the screen's answer, so the count is awaited before any
        // tab is read.
        waitUntil(() -> pager.getAdapter().getCount() == 3);
        TabLayout tabs = contracts.findViewById(R.id.tab);
        assertEquals("理财", tabs.getTabAt(2).getText().toString());
        ListView borrow = page(pager, 0).findViewById(R.id.borrow_contract_listview);
        assertEquals(0, borrow.getAdapter().getCount());
        ListView daikou = page(pager, 1).findViewById(R.id.borrow_contract_listview);
        waitUntil(() -> shows(daikou, "代扣协议"));

        tabs.getTabAt(2).select();
        ListView invest = page(pager, 2).findViewById(R.id.borrow_contract_listview);
        waitUntil(() -> shows(invest, "投资合同"));
        assertEquals(1, invest.getAdapter().getCount());
        // Row 0 opens the preview screen, whose web view must refuse mixed content.
        invest.performItemClick(null, 0, 0);
        WebActivity web = next(contracts, WebActivity.class);
        assertEquals("合同预览", text(web, R.id.tv_title));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) web.findViewById(R.id.web)).getSettings().getMixedContentMode());
        String url = url((WebView) web.findViewById(R.id.web));
        assertTrue(url, url.contains("contract_view?no=HT"));
        String page = get(url);
        // The served page must name the contract kind, show the amount 100 and repeat the number
        // that follows no= in the loaded URL.
        assertTrue(page.contains("投资合同") && page.contains("100") && page.contains(url.substring(url.indexOf("no=") + 3)));
    }

    /** Turning the phone rebuilds the screen: the tabs the system restores still list the contracts. */
    @Test
    public void contractsStayAfterTurning() {
        Store.User u = investor("13900000502", "0");
        post("fadada_hand_mana", "uid=" + u.id + "&money=100&jiekuan=1&xiangmu=101&day=30&signed=1");
        post("fadada_daikou", "uid=" + u.id + "&borrow_money=3000&duration=30&signed=1");
        // A controller is used so recreate can rebuild the activity the way a rotation does. The
        // third tab is visited first so its fragment exists before the rebuild.
        ActivityController<ContracrtActivity> c = Robolectric.buildActivity(ContracrtActivity.class).setup();
        ViewPager before = c.get().findViewById(R.id.viewPager);
        waitUntil(() -> before.getAdapter().getCount() == 3);
        ((TabLayout) c.get().findViewById(R.id.tab)).getTabAt(2).select();
        waitUntil(() -> shows(before, "投资合同"));
        c.recreate();
        ViewPager pager = c.get().findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter().getCount() == 3);
        // After recreation exactly three fragments are restored: the borrow one lists no rows, and
        // each of the other two lists one.
        List<Fragment> tabs = c.get().getSupportFragmentManager().getFragments();
        assertEquals(3, tabs.size());
        for (Fragment f : tabs) {
            ListView lv = f.getView().findViewById(R.id.borrow_contract_listview);
            assertEquals(f.toString(), f instanceof BorrowContractFragment ? 0 : 1, lv.getAdapter().getCount());
        }
    }
}
