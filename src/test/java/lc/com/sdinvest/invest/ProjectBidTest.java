/*
 * Drives the investing flow end to end against the local server, checking both the screens and the
 * server's stored amounts after each step. A project is reached from a term group on the invest
 * tab or from the home list, and loaded waits for its detail fields before use. bid then types an
 * amount, accepts the optional rate-coupon popup, checks the contract page and posts the signed
 * form, returning the pay screen. Each test checks balances, invested totals, coupon and voucher
 * counts with BigDecimal.compareTo, so 1000 and 1000.00 count as equal despite their different
 * scales.
 */
package lc.com.sdinvest.invest;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.main.MainActivity;
import lc.com.sdinvest.activity.manageMoneyAllActivity.BorrowPerInfoActivity;
import lc.com.sdinvest.activity.manageMoneyAllActivity.InvestmentRecordActivity;
import lc.com.sdinvest.activity.manageMoneyAllActivity.ProjectDetailActivity;
import lc.com.sdinvest.activity.manageMoneyAllActivity.TiyanLicaiActivity;
import lc.com.sdinvest.activity.manageMoneyAllActivity.WebManaActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebSinaPayActivity;
import lc.com.sdinvest.fragment.main.MainFragment;
import lc.com.sdinvest.fragment.manager.ManageMoneyFragment;
import lc.com.sdinvest.util.Contants;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Project detail, records, borrower info, bids from the invest tab (a company project too) and from the home tab with the rate coupon, refusals, experience voucher. */
public class ProjectBidTest extends InvestBase {

    /** Opens the first project of a term group from the invest tab and waits for its four requests. */
    private ProjectDetailActivity open(MainActivity main, int group) {
        click(main, R.id.rd_manageminey);
        View tab = fragment(main, ManageMoneyFragment.class).getView();
        ExpandableListView list = tab.findViewById(R.id.expLv);
        SwipeRefreshLayout ref = tab.findViewById(R.id.ref);
        waitUntil(() -> !ref.isRefreshing());
        // A click on a group row toggles it, so clicking an already expanded group would collapse
        // it and hide the child row clicked next.
        if (!list.isGroupExpanded(group)) {
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        }
        // The packed child position is turned into a flat row index, because performItemClick
        // works on visible rows and not on group/child pairs.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        return loaded(next(main, ProjectDetailActivity.class));
    }

    /** Opens the first project of the home tab's list. */
    private ProjectDetailActivity openFromHome(MainActivity main) {
        click(main, R.id.rd_main);
        ListView list = fragment(main, MainFragment.class).getView().findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 1);
        return loaded(next(main, ProjectDetailActivity.class));
    }

    private ProjectDetailActivity loaded(ProjectDetailActivity detail) {
        // The borrower name and the investor count are filled by separate replies, so both must be
        // non-empty before the screen counts as loaded.
        waitUntil(() -> !text(detail, R.id.tv_jiekuan_user).isEmpty() && !text(detail, R.id.tv_per_count).isEmpty());
        settle();
        return detail;
    }

    /** Types the amount, taps 投标, signs the contract page as the page would, returns the pay screen. */
    private WebSinaPayActivity bid(ProjectDetailActivity detail, String money, boolean coupon) {
        type(detail, R.id.et_jiekuan_count, money);
        click(detail, R.id.tv_sure_jiekuan);
        if (coupon) {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            TextView rate = popup.getContentView().findViewById(R.id.tv_jaixi);
            assertEquals("加息券 +1.0%", rate.getText().toString());
            popup.getContentView().findViewById(R.id.tv_get).performClick();
        }
        WebManaActivity mana = next(detail, WebManaActivity.class);
        WebView web = mana.findViewById(R.id.web);
        String url = url(web);
        // The contract URL must start with the contract base plus '?' and carry both the typed
        // amount and the project's intent id, so a wrong amount or project fails here before
        // anything is signed.
        assertTrue(url, url.startsWith(Contants.FADADA_HAND_MANA + "?") && url.contains("&money=" + money + "&") && url.contains("&xiangmu=" + detail.getIntent().getStringExtra("id") + "&"));
        assertTrue(get(url).contains("确认签署"));
        // The page's own query string plus signed=1 is posted, and the reply goes to the object
        // registered as java_obj, the way the page's script would call it; only after that does
        // the pay screen open.
        String signed = post("fadada_hand_mana", url.substring(url.indexOf('?') + 1) + "&signed=1");
        ((WebManaActivity.InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("java_obj")).showSource(signed);
        return next(mana, WebSinaPayActivity.class);
    }

    @Test
    public void bidReachesServerAndShowsInRecords() {
        Store.User u = investor("13900000101", "5000");
        MainActivity main = launch();
        ProjectDetailActivity detail = open(main, 0);
        // A fresh project: 20000.00 remaining, 0% funded and 0 investors, with a hint of the same
        // 20000 limit.
        assertEquals("20000.00元", text(detail, R.id.tv_remain));
        assertEquals("9.6%", text(detail, R.id.tv_nianhua));
        assertEquals("0%", text(detail, R.id.tv_percent));
        assertEquals("张*国", text(detail, R.id.tv_jiekuan_user));
        assertEquals("资金周转", text(detail, R.id.tv_jiekuan_use));
        assertEquals("0人", text(detail, R.id.tv_per_count));
        assertEquals("可投:20000元", ((TextView) detail.findViewById(R.id.et_jiekuan_count)).getHint().toString());
        click(detail, R.id.rl_bid_record);
        // With no bids yet, tapping the record row shows a toast instead of a list.
        waitToast("还没有人投资");

        payShownOrder(bid(detail, "1000", false), "1000.00");
        // After paying 1000, the server's project total is 1000 and the balance drops from 5000 to
        // 4000.
        assertEquals(0, new BigDecimal("1000").compareTo(server.loan("101").invested));
        assertEquals(0, new BigDecimal("4000").compareTo(u.yue));

        // Reopening shows the new state: 1000 of 20000 is 5%, one investor, and 20000 - 1000 =
        // 19000 left.
        ProjectDetailActivity again = open(main, 0);
        assertEquals("5%", text(again, R.id.tv_percent));
        assertEquals("1人", text(again, R.id.tv_per_count));
        assertEquals("可投:19000元", ((TextView) again.findViewById(R.id.et_jiekuan_count)).getHint().toString());
        click(again, R.id.rl_bid_record);
        ListView records = next(again, InvestmentRecordActivity.class).findViewById(R.id.lv_bid_record);
        // The investor's number 13900000101 appears with its middle four digits masked.
        waitUntil(() -> shows(records, "139****0101"));
        assertTrue(shows(records, "1000.00元"));
        click(again, R.id.rl_per_info);
        BorrowPerInfoActivity borrower = next(again, BorrowPerInfoActivity.class);
        waitUntil(() -> text(borrower, R.id.grzl_tv_gender).equals("男"));
        assertEquals("企业主/个体户", text(borrower, R.id.grzl_et_job));
        assertEquals("42", text(borrower, R.id.grzl_et_age));
        assertEquals("已婚", text(borrower, R.id.grzl_tv_hyzk));

        ProjectDetailActivity company = open(main, 2);
        // The first project of group 2 is project 103; a second 1000 bid brings the balance from
        // 4000 to 3000.
        assertEquals("103", company.getIntent().getStringExtra("id"));
        payShownOrder(bid(company, "1000", false), "1000.00");
        assertEquals(0, new BigDecimal("1000").compareTo(server.loan("103").invested));
        assertEquals(0, new BigDecimal("3000").compareTo(u.yue));
    }

    @Test
    public void bidFromHomeTabWithRateCoupon() {
        Store.User u = investor("13900000102", "800");
        u.coupon = 1;
        ProjectDetailActivity detail = openFromHome(launch());
        payShownOrder(bid(detail, "500", true), "500.00");
        // The coupon count goes from 1 to 2 after the coupon bid, and 800 - 500 leaves 300.
        assertEquals(2, u.coupon);
        assertEquals(0, new BigDecimal("300").compareTo(u.yue));
        assertEquals(0, new BigDecimal("500").compareTo(server.loan("101").invested));
    }

    @Test
    public void bidsOverRemainingOrBalanceAreRefused() {
        Store.User u = investor("13900000103", "300");
        ProjectDetailActivity detail = open(launch(), 0);
        // more digits than an int holds
        type(detail, R.id.et_jiekuan_count, "5000000000");
        click(detail, R.id.tv_sure_jiekuan);
        // 5000000000 is above the int maximum of 2147483647, yet it gets the same remaining-amount
        // toast as 20050 below instead of a crash.
        waitToast("输入金额大于剩余可投资金额");
        type(detail, R.id.et_jiekuan_count, "");
        click(detail, R.id.tv_sure_jiekuan);
        waitToast("请输入投资金额");
        type(detail, R.id.et_jiekuan_count, "30");
        click(detail, R.id.tv_sure_jiekuan);
        // 30 is under the 50 minimum, and 20050 is over the 20000 remaining; neither starts a
        // screen.
        waitToast("投标最低限额为50元");
        type(detail, R.id.et_jiekuan_count, "20050");
        click(detail, R.id.tv_sure_jiekuan);
        waitToast("输入金额大于剩余可投资金额");
        assertNull(shadowOf(detail).getNextStartedActivity());

        WebSinaPayActivity pay = bid(detail, "500", false);
        // The amount passes every local check, but 500 exceeds the 300 balance, so the pay screen
        // shows a toast, loads no page, and the server creates no order and moves no money.
        waitToast("余额不足");
        assertNull(url(pay.findViewById(R.id.web)));
        assertNull(server.lastOrderId());
        assertEquals(0, new BigDecimal("300").compareTo(u.yue));
        assertEquals(0, server.loan("101").invested.signum());
    }

    @Test
    public void fixedInvestmentProjectBids() {
        investor("13900000105", "5000");
        server.loan("103").type = 3;
        ProjectDetailActivity detail = open(launch(), 2);
        // With the project's type set to 3, the detail screen gets sign "3", and the bid still
        // completes for 1000.
        assertEquals("3", detail.getIntent().getStringExtra("sign"));
        payShownOrder(bid(detail, "1000", false), "1000.00");
        assertEquals(0, new BigDecimal("1000").compareTo(server.loan("103").invested));
    }

    @Test
    public void experienceVoucherInvests() {
        Store.User u = investor("13900000104", "0");
        u.vouchers.put("1", 1);
        MainActivity main = launch();
        click(main, R.id.rd_manageminey);
        fragment(main, ManageMoneyFragment.class).getView().findViewById(R.id.rl_top).performClick();
        TiyanLicaiActivity tiyan = next(main, TiyanLicaiActivity.class);
        ListView list = tiyan.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(null, 1, 1);
        ProjectDetailActivity other = next(tiyan, ProjectDetailActivity.class);
        // Voucher projects come with the amount already filled in from the voucher: 10000 for the
        // second row and 5000 for the first.
        waitUntil(() -> text(other, R.id.et_jiekuan_count).equals("10000"));
        settle();
        click(other, R.id.tv_sure_jiekuan);
        // The user holds only voucher "1", so the other voucher's project is refused.
        waitToast("您还没有兑换此体验券");

        list.performItemClick(null, 0, 0);
        ProjectDetailActivity detail = next(tiyan, ProjectDetailActivity.class);
        waitUntil(() -> text(detail, R.id.et_jiekuan_count).equals("5000"));
        settle();
        click(detail, R.id.tv_sure_jiekuan);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("5000元体验金", ((TextView) popup.getContentView().findViewById(R.id.tv_tiyan_jin)).getText().toString());
        popup.getContentView().findViewById(R.id.tv_duihuan).performClick();
        waitToast("投资成功");
        // The redeemed voucher closes the detail screen, and its count for id "1" goes from 1 to
        // 2.
        assertTrue(detail.isFinishing());
        assertEquals(Integer.valueOf(2), u.vouchers.get("1"));
    }
}
