/*
 * Runs the credit loan end to end against the server and checks the gates the borrow tab puts
 * before it. The main test goes from the tab's bars and purpose through personal information, face
 * check, loan summary and two signed pages to the review screen, then reads the stored loan and
 * sees the tab refuse a second one. The gate test meets each missing requirement in turn, sets it
 * on the server and opens a new tab so the next gate shows, then walks a loan through server
 * statuses. Two shorter tests cover the buttons without network and popups closed twice.
 */
package lc.com.sdinvest.borrow;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.borrowMoney.WebDaikouActivity;
import lc.com.sdinvest.activity.borrowMoney.credit.BorrowInfoActivity;
import lc.com.sdinvest.activity.borrowMoney.credit.CheckingActivity;
import lc.com.sdinvest.activity.main.MainActivity;
import lc.com.sdinvest.activity.myAllActivity.face.DetectInfoActivity;
import lc.com.sdinvest.activity.myAllActivity.face.FaceRecognitionActivity;
import lc.com.sdinvest.activity.myAllActivity.LoginActivity;
import lc.com.sdinvest.activity.myAllActivity.bankCard.AddBankCardActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.RealNameActivity;
import lc.com.sdinvest.activity.myAllActivity.user.PersonalInfoActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebMoheActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebSinaPayActivity;
import lc.com.sdinvest.fragment.borrowMoney.BorrowMoneyFragment;
import lc.com.sdinvest.util.Config;
import lc.com.sdinvest.view.CommonPopupWindow;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Credit loan from the borrow tab through the face step to the review page; the tab's gates. */
public class CreditLoanTest extends BorrowJobBase {

    @Test
    public void creditLoanIsAppliedForAndThenUnderReview() {
        String phone = "13900001001";
        readyUser(phone);
        Store.User u = server.user(phone);
        // The three document pictures are stored in advance while info stays unset; this test
        // expects the commit to open the personal information screen.
        for (String d : new String[]{"身份证正面", "身份证反面", "手持身份证"}) {
            u.docs.put(d, "img/up/x.jpg");
        }
        BorrowMoneyFragment tab = borrowTab();
        View v = tab.getView();
        drag(v, R.id.csk_money, 8);
        drag(v, R.id.csk_date, 60);
        // Amount progress 8 shows 5000.00 and term progress 60 shows 28 days.
        assertEquals("5000.00", ((TextView) v.findViewById(R.id.borrowCount)).getText().toString());
        assertEquals("28", ((TextView) v.findViewById(R.id.borrowDay)).getText().toString());
        assertEquals("140", ((TextView) v.findViewById(R.id.interest)).getText().toString());
        tap(tab, R.id.credit_btn_commit);
        // Committing before a purpose is chosen only raises a toast.
        waitToast("请选择资金用途");
        choosePurpose(tab, "装修");
        tap(tab, R.id.credit_btn_commit);
        PersonalInfoActivity infoPage = next(tab.getActivity(), PersonalInfoActivity.class);
        // Filling waits until the screen's own request has been answered.
        waitLoaded();
        fillPersonalInfo(infoPage);
        click(infoPage, R.id.grzl_btn_submit);
        waitUntil(infoPage::isFinishing);

        // Camera permission is granted before the face screen is built, so it is already held when
        // that screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FaceRecognitionActivity face = next(infoPage, FaceRecognitionActivity.class);
        // Config.USER_CID holds the ID number the app loaded; the test waits until it equals the
        // server's before the liveness step.
        waitUntil(() -> u.idCard.equals(Config.USER_CID));
        liveness(face);
        DetectInfoActivity detect = next(face, DetectInfoActivity.class);
        assertEquals("下一步", text(detect, R.id.tv_next));
        click(detect, R.id.tv_next);
        waitUntil(detect::isFinishing);
        assertTrue(face.isFinishing());
        assertEquals("1", u.face);

        BorrowInfoActivity info = next(detect, BorrowInfoActivity.class);
        assertEquals("5000.00元", text(info, R.id.tv_money));
        assertEquals("28天", text(info, R.id.tv_duration));
        assertEquals("装修", text(info, R.id.tv_use));
        click(info, R.id.tv_submit);
        // Submitting shows an alert first, and the contract page opens after it is confirmed.
        assertEquals("特别提醒！", alertTitle());
        confirmAlert();
        WebActivity contract = next(info, WebActivity.class);
        // The contract page and the one after it are both signed, and the review screen follows.
        sign(contract);
        WebDaikouActivity daikou = next(contract, WebDaikouActivity.class);
        sign(daikou);
        CheckingActivity checking = next(daikou, CheckingActivity.class);
        // The review screen counts as loaded once tv is visible; by then the summary screen has
        // finished.
        waitUntil(() -> checking.findViewById(R.id.tv).getVisibility() == View.VISIBLE);
        assertTrue(info.isFinishing());

        // Exactly one loan is stored, with status 0, the amount compared by compareTo so its scale
        // does not matter, 28 days and the chosen use.
        List<Store.Loan> loans = server.loansOf(phone);
        assertEquals(1, loans.size());
        Store.Loan l = loans.get(0);
        assertEquals(0, l.status);
        assertEquals(0, l.money.compareTo(new java.math.BigDecimal(5000)));
        assertEquals(28, l.duration);
        assertEquals("3", l.mrate);
        assertEquals("装修", l.use);

        // A fresh tab with the loan pending refuses a second application with a toast.
        BorrowMoneyFragment again = borrowTab();
        choosePurpose(again, "装修");
        tap(again, R.id.credit_btn_commit);
        waitToast("借款审核中，暂不能借款");
    }

    /** The gates of BorrowMoneyFragment.checkCreStatus, each one met in turn. */
    @Test
    public void gatesStopTheLoanInOrder() {
        BorrowMoneyFragment tab = borrowTab();
        // No one is logged in yet: the commit asks for login and starts the login screen.
        tap(tab, R.id.credit_btn_commit);
        waitToast("请先登录");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());

        String phone = "13900001002";
        String id = newUser(phone);
        Store.User u = server.user(phone);
        // Each gate shows an alert with its title and, once confirmed, opens the screen that
        // resolves it; the matching fields are then set on the server so the next gate is reached.
        gate("未实名认证！", RealNameActivity.class);
        u.realName = "王小明";
        u.idCard = idCard("11010519900307123");
        WebMoheActivity mohe = gate("未进行运营商认证！", WebMoheActivity.class);
        String url = shadowOf((android.webkit.WebView) mohe.findViewById(R.id.web)).getLastLoadedUrl();
        // The operator page URL ends with the phone, the user id as passback, the ID number and
        // the real name.
        assertTrue(url, url.endsWith("&user_mobile=" + phone + "&passback_params=" + id + "&identity_code=" + u.idCard + "&real_name=王小明"));
        u.auth.put("yunying", "1");
        gate("未添加银行卡！", AddBankCardActivity.class);
        addCard(id, phone, luhn("622588012345678"));
        WebSinaPayActivity pay = gate("未设置交易密码！", WebSinaPayActivity.class);
        // The trade password gate opens the payment page with status setPwd.
        assertEquals("setPwd", pay.getIntent().getStringExtra("status"));
        u.tradePwd = true;

        u.info = info();
        for (String d : new String[]{"身份证正面", "身份证反面", "手持身份证"}) {
            u.docs.put(d, "img/up/x.jpg");
        }
        // A loan is created directly by request; each review call then sets its status, and a
        // fresh tab must show the toast that status brings.
        post("borrow_money", "userid=" + id + "&money=1000&borrow_type=3&bid_duration=14&bid_year_rate=2");
        Store.Loan l = server.loansOf(phone).get(0);
        String[][] byStatus = {{"2", "借款招标中，暂不能借款"}, {"6", "您还有借款未还，暂不能借款"}, {"4", "借款审核中，暂不能借款"}};
        for (String[] c : byStatus) {
            server.review(l.id, Integer.parseInt(c[0]));
            BorrowMoneyFragment t = borrowTab();
            choosePurpose(t, "旅游");
            // Toasts are cleared before the tap so that only those from this round remain.
            ShadowToast.reset();
            tap(t, R.id.credit_btn_commit);
            waitToast(c[1]);
        }
        // Status 7 no longer blocks: the tab goes on to the summary with the amount and term of
        // the loan created above and 3 as its id extra.
        server.review(l.id, 7);
        BorrowMoneyFragment t = borrowTab();
        choosePurpose(t, "旅游");
        tap(t, R.id.credit_btn_commit);
        BorrowInfoActivity info = next(t.getActivity(), BorrowInfoActivity.class);
        assertEquals("1000元", text(info, R.id.tv_money));
        assertEquals("14天", text(info, R.id.tv_duration));
        assertEquals("3", info.getIntent().getStringExtra("id"));
    }

    /** Started without network the purpose and limit buttons stop; they work again once it is back. */
    @Test
    public void buttonsWorkAgainWithTheNetwork() {
        newUser("13900001003");
        // The main screen is built directly from a launcher intent while the network is off.
        online(false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        View v = fragment(c.get(), BorrowMoneyFragment.class).getView();
        assertFalse(v.findViewById(R.id.tv_choose_use).isClickable());
        assertFalse(v.findViewById(R.id.tv_ti_e).isClickable());
        online(true);
        // Only a pause and resume follows the network's return; the same views must then be
        // clickable.
        c.pause().resume();
        assertTrue(v.findViewById(R.id.tv_choose_use).isClickable());
        assertTrue(v.findViewById(R.id.tv_ti_e).isClickable());
    }

    /** The purpose window stays closed when cancel is tapped twice; a popup shown again closes again. */
    @Test
    public void popupsCloseTwice() {
        newUser("13900001004");
        BorrowMoneyFragment tab = borrowTab();
        tap(tab, R.id.tv_choose_use);
        waitUntil(() -> popup() != null && popup().isShowing());
        View cancel = popup().getContentView().findViewById(R.id.cancel);
        // The second cancel click, on a window already closed, must leave it closed.
        cancel.performClick();
        cancel.performClick();
        assertFalse(popup().isShowing());

        View root = tab.getView();
        // A CommonPopupWindow is also built directly, with an empty layout and an empty int array,
        // then shown and dismissed twice.
        CommonPopupWindow common = new CommonPopupWindow(tab.getActivity(), new android.widget.LinearLayout(tab.getActivity()), new int[0]);
        common.showAtLocation(root, android.view.Gravity.BOTTOM, 0, 0);
        common.dismiss();
        common.showAtLocation(root, android.view.Gravity.BOTTOM, 0, 0);
        common.dismiss();
        assertFalse(common.isShowing());
    }

    /**
     * Opens a fresh borrow tab so it reads the server state as set so far, commits, checks the
     * alert's title, confirms it and returns the screen that opened.
     */
    private <T extends android.app.Activity> T gate(String title, Class<T> opens) {
        BorrowMoneyFragment tab = borrowTab();
        tap(tab, R.id.credit_btn_commit);
        assertEquals(title, alertTitle());
        confirmAlert();
        return next(tab.getActivity(), opens);
    }
}
