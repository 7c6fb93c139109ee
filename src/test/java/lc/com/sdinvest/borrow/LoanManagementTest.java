/*
 * Builds one user with three loans on the server and checks how the repayment manager shows them
 * and acts on them. A first credit loan is reviewed to state 2 and then 7. A second is reviewed to
 * 6, with balance 3084 set. A pledge loan with one car photo is reviewed to 1. The test opens the
 * manager from the Mine tab, checks the credit tab's current and finished loans, repays through
 * the pay page and reopens it, then switches to the pledge tab and re-uploads a picture. tab finds
 * a tab fragment by its "sign" argument.
 */
package lc.com.sdinvest.borrow;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Base64;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.borrowMoney.pledge.PledgePicActivity;
import lc.com.sdinvest.activity.main.MainActivity;
import lc.com.sdinvest.activity.myAllActivity.RepaymentManagerActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebSinaPayActivity;
import lc.com.sdinvest.fragment.mine.MineFragment;
import lc.com.sdinvest.fragment.mine.RepaymentManagerFragment;
import lc.com.sdinvest.util.Contants;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The user's loans by kind and state; repay and re-upload from there. */
public class LoanManagementTest extends BorrowJobBase {

    @Test
    public void loansAreListedAndActedOn() {
        String phone = "13900001901";
        String id = readyUser(phone);
        Store.User u = server.user(phone);
        u.info = info();
        for (String d : new String[]{"身份证正面", "身份证反面", "手持身份证"}) {
            u.docs.put(d, "img/up/x.jpg");
        }
        // Loans are posted straight to the server instead of through the borrow screens. The
        // indexes 0, 1 and 2 used below rely on loansOf listing loans in the order they were
        // posted.
        post("borrow_money", "userid=" + id + "&money=2000&borrow_type=3&bid_duration=14&bid_year_rate=2");
        Store.Loan credit = server.loansOf(phone).get(0);
        // Reviews 2 then 7 leave the first loan in state 7, the same state the second loan reaches
        // after repayment. That is why it shows as the single finished row.
        server.review(credit.id, 2);
        server.review(credit.id, 7);
        post("borrow_money", "userid=" + id + "&money=3000&borrow_type=3&bid_duration=28&bid_year_rate=3");
        Store.Loan credit2 = server.loansOf(phone).get(1);
        server.review(credit2.id, 6);
        // This balance is what the credit tab shows as the amount due, and what the pay intent
        // carries as "3084.00".
        u.yue = new BigDecimal("3084");
        String pic = Base64.getEncoder().encodeToString(new byte[]{1, 2, 3, 4});
        // The Base64 picture is URL-encoded because Base64 text can contain '+', '/' and '='. The
        // picture is posted before the pledge loan it belongs to.
        post("pledge_pic", "userid=" + id + "&type=car&zhuang=0&pic=" + enc(pic));
        post("borrow_money_pledge", "userid=" + id + "&mortgage_type=2&money=20000&borrow_duration=90&name=" + enc("王小明")
                + "&phone=" + phone + "&borrow_use=" + enc("短期借款") + "&borrow_info=" + enc("车辆抵押"));
        Store.Loan pledge = server.loansOf(phone).get(2);
        // Review state 1 is the one the pledge tab labels as not approved, which shows the edit
        // control and allows re-upload.
        server.review(pledge.id, 1);

        MainActivity main = (MainActivity) borrowTab().getActivity();
        main.findViewById(R.id.rd_mine).performClick();
        idle();
        tap(fragment(main, MineFragment.class), R.id.tv_repayment);
        RepaymentManagerActivity manager = next(main, RepaymentManagerActivity.class);
        RepaymentManagerFragment creditTab = tab(manager, 0);
        View cv = creditTab.getView();
        // The content block turns visible only once the tab's request has answered, so the field
        // checks wait for it.
        waitUntil(() -> cv.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        assertEquals("3000.00元", text(cv, R.id.tv_jie_count));
        assertEquals("28天", text(cv, R.id.tv_jie_day));
        assertEquals("3084.00元", text(cv, R.id.tv_huan_money));
        assertEquals("立即还款", text(cv, R.id.tv_status));
        ListView done = cv.findViewById(R.id.huan_listview);
        assertEquals(1, done.getCount());
        assertEquals("2000.00元", ((TextView) row(done, 0).findViewById(R.id.tv_money)).getText().toString());
        tap(creditTab, R.id.ll_status);
        WebSinaPayActivity pay = next(manager, WebSinaPayActivity.class);
        assertEquals(Contants.CRE_REPAYMENT, pay.getIntent().getStringExtra("url"));
        assertEquals(credit2.id, pay.getIntent().getStringExtra("bid"));
        assertEquals("3084.00", pay.getIntent().getStringExtra("money"));
        // Tapping repay makes the server create an order. Paying that order on the server side
        // moves credit2 to state 7.
        waitUntil(() -> server.lastOrderId() != null);
        assertNull(server.pay(server.lastOrderId()));
        assertEquals(7, credit2.status);
        tap(fragment(main, MineFragment.class), R.id.tv_repayment);
        // A new manager screen is opened so its credit tab reloads. With no open loan, the top
        // block is gone and both repaid loans are listed, the 3000 one first.
        View repaid = tab(next(main, RepaymentManagerActivity.class), 0).getView();
        ListView all = repaid.findViewById(R.id.huan_listview);
        waitUntil(() -> all.getCount() == 2);
        assertEquals(View.GONE, repaid.findViewById(R.id.ll_top).getVisibility());
        assertEquals("3000.00元", ((TextView) row(all, 0).findViewById(R.id.tv_money)).getText().toString());

        ((ViewPager) manager.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        RepaymentManagerFragment pledgeTab = tab(manager, 1);
        View pv = pledgeTab.getView();
        waitUntil(() -> "审核未通过".equals(text(pv, R.id.tv_status)));
        assertEquals("20000.00元", text(pv, R.id.tv_jie_count));
        assertEquals(View.VISIBLE, pv.findViewById(R.id.tv_edit).getVisibility());
        tap(pledgeTab, R.id.ll_status);
        PledgePicActivity pics = next(manager, PledgePicActivity.class);
        assertEquals("car", pics.getIntent().getStringExtra("type"));
        waitLoaded();
        // A commit while the rejected photo is still there must be refused. Adding an album
        // picture resets the loan to state 0, and the second commit leaves one photo with status
        // "0".
        click(pics, R.id.tv_commit);
        waitToast("请重新上传审核未通过的照片");
        click(pics, R.id.tv_add);
        album(pics, Color.CYAN);
        waitUntil(() -> pledge.status == 0);
        waitLoaded();
        click(pics, R.id.tv_commit);
        waitToast("提交成功");
        assertEquals(1, pledge.photos.size());
        assertEquals("0", pledge.photos.get(0).status);
    }

    /**
     * Matches fragments whose "sign" argument equals the index as a string, for example "1" for
     * the pledge tab. Fails the test when no tab has it.
     */
    private RepaymentManagerFragment tab(RepaymentManagerActivity a, int sign) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof RepaymentManagerFragment && String.valueOf(sign).equals(f.getArguments().getString("sign"))) {
                return (RepaymentManagerFragment) f;
            }
        }
        throw new AssertionError("no tab " + sign);
    }

    /**
     * Takes any root view rather than an activity, so fragment views can be read. An id that is
     * not a TextView throws ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
