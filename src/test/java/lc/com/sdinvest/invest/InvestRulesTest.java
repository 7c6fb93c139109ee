/*
 * Checks rules of the project detail screen and of the amount fields on recharge and withdraw.
 * detail starts the screen with the loan's id, its type as sign and its orders code, then waits
 * until the borrower name shows and settles. tryBid types 100 and taps invest. The first test
 * checks name masking and then the bid gate for a full bid, an expired bid, a guest, a user
 * without real name and the borrower. The second checks amount input on recharge and withdraw.
 */
package lc.com.sdinvest.invest;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.manageMoneyAllActivity.ProjectDetailActivity;
import lc.com.sdinvest.activity.myAllActivity.LoginActivity;
import lc.com.sdinvest.activity.myAllActivity.recharge.RechargeActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.RealNameActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebSinaPayActivity;
import lc.com.sdinvest.api.AppDataApi;
import lc.com.sdinvest.activity.myAllActivity.withdraw.WithdrawActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Rules the invest and pay jobs rest on: the detail screen's masking, bid state and gates; the amount checks. */
public class InvestRulesTest extends InvestBase {

    private ProjectDetailActivity detail(String id) {
        // The sign and orders extras are read from the server's own loan, so the screen requests
        // the project the server holds.
        ProjectDetailActivity d = start(ProjectDetailActivity.class, new Intent().putExtra("id", id)
                .putExtra("sign", String.valueOf(server.loan(id).type)).putExtra("orders", server.loan(id).orders));
        waitUntil(() -> !text(d, R.id.tv_jiekuan_user).isEmpty());
        settle();
        return d;
    }

    private String hint(ProjectDetailActivity d) {
        return ((TextView) d.findViewById(R.id.et_jiekuan_count)).getHint().toString();
    }

    private void tryBid(ProjectDetailActivity d) {
        type(d, R.id.et_jiekuan_count, "100");
        click(d, R.id.tv_sure_jiekuan);
    }

    @Test
    public void projectDetailMasksBorrowerAndGatesTheBid() {
        // Each pair is a real name and its masked form. The first character stays and inner ones
        // become '*'; from three characters on, the last one stays too. A two-character name keeps
        // only its first, and a three-character one keeps first and last around one star.
        String[][] names = {{"欧阳", "欧*"}, {"张建国", "张*国"}, {"欧阳建国", "欧**国"}};
        for (String[] n : names) {
            server.user("13800000001").realName = n[0];
            assertEquals(n[0], n[1], text(detail("101"), R.id.tv_jiekuan_user));
        }

        // Setting invested equal to money makes the bid full, so the screen shows 100% and the
        // invest button stops taking clicks.
        server.loan("104").invested = server.loan("104").money;
        ProjectDetailActivity full = detail("104");
        assertEquals("本标已满", hint(full));
        assertEquals("100%", text(full, R.id.tv_percent));
        assertFalse(full.findViewById(R.id.tv_sure_jiekuan).isClickable());
        // bidEnd 0 is enough for the screen to treat bid 102 as expired.
        server.loan("102").bidEnd = 0;
        ProjectDetailActivity expired = detail("102");
        assertEquals("本标已过期，不可投标", hint(expired));
        assertFalse(expired.findViewById(R.id.tv_sure_jiekuan).isClickable());

        // With nobody logged in, a bid attempt asks for login and opens the login screen.
        ProjectDetailActivity guest = detail("101");
        tryBid(guest);
        waitToast("请先登录");
        next(guest, LoginActivity.class);

        register("13900000601", "abc12345");
        logIn("13900000601", "abc12345");
        // the screen shows its ACCOUNT_INFO answer nowhere; its is_mohe write tells it has arrived
        AppDataApi.getInstance().setShareData("is_mohe", "?");
        ProjectDetailActivity unverified = detail("101");
        waitUntil(() -> !"?".equals(AppDataApi.getInstance().getShareDataStr("is_mohe")));
        tryBid(unverified);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未实名认证！", shadowOf(dialog).getTitle().toString());
        // Confirming the dialog must lead to the real-name screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(unverified).peekNextStartedActivity() != null);
        next(unverified, RealNameActivity.class);

        // This user's real name was the borrower name shown for loan 101, so bidding on their own
        // loan is stopped with a toast and starts no screen.
        logIn("13800000001", "abc12345");
        ProjectDetailActivity own = detail("101");
        tryBid(own);
        waitToast("借款人不能成为投资人");
        assertNull(shadowOf(own).getNextStartedActivity());
    }

    @Test
    public void rechargeAndWithdrawAmountChecks() {
        investor("13900000701", "100");
        RechargeActivity recharge = start(RechargeActivity.class);
        // two decimals reach the pay page; three are refused by the server with its message
        type(recharge, R.id.et_recharge_money, "0.5");
        click(recharge, R.id.tv_confirm);
        // payShownOrder checks that the page shows 0.50 元 unpaid, then pays it.
        payShownOrder(next(recharge, WebSinaPayActivity.class), "0.50");
        // Three decimals still open the pay screen, but after the server's refusal toast its web
        // view has loaded no URL.
        type(recharge, R.id.et_recharge_money, "1.234");
        click(recharge, R.id.tv_confirm);
        WebSinaPayActivity refused = next(recharge, WebSinaPayActivity.class);
        waitToast("充值金额不正确");
        assertNull(url(refused.findViewById(R.id.web)));

        // The money extra is passed in as 100.50, and withdrawing exactly that amount gets past
        // the checks.
        WithdrawActivity withdraw = start(WithdrawActivity.class, new Intent().putExtra("money", "100.50"));
        type(withdraw, R.id.et_withdraw_money, ".5");
        click(withdraw, R.id.tv_confirm);
        // A leading dot and an empty field are each refused before any screen starts.
        waitToast("首位不能为 '.'");
        type(withdraw, R.id.et_withdraw_money, "");
        click(withdraw, R.id.tv_confirm);
        waitToast("请输入提现金额");
        assertNull(shadowOf(withdraw).getNextStartedActivity());
        type(withdraw, R.id.et_withdraw_money, "100.50");
        click(withdraw, R.id.tv_confirm);
        next(withdraw, WebSinaPayActivity.class);
    }
}
