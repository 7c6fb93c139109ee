/*
 * Covers recharge and withdrawal started from the Mine tab and paid through the pay page, followed
 * by the record lists each one feeds. Each test checks that input is refused locally first (no
 * screen starts), then runs a valid amount through payment and asserts the server's balance or
 * frozen amount. The offline test seeds a record straight through the server and checks that a
 * failed refresh leaves the list as it is.
 */
package lc.com.sdinvest.invest;

import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.main.MainActivity;
import lc.com.sdinvest.activity.myAllActivity.recharge.RechargeActivity;
import lc.com.sdinvest.activity.myAllActivity.recharge.RechargeRecordActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebSinaPayActivity;
import lc.com.sdinvest.activity.myAllActivity.withdraw.WithDrawRecordActivity;
import lc.com.sdinvest.activity.myAllActivity.withdraw.WithdrawActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge and withdraw from the Mine tab through the pay page, then their records. */
public class RechargeWithdrawTest extends InvestBase {

    @Test
    public void rechargeIsCheckedPaidAndListed() {
        Store.User u = investor("13900000201", "0");
        MainActivity main = launch();
        RechargeActivity recharge = fromMine(main, "0.00", R.id.tv_recharge, RechargeActivity.class);
        click(recharge, R.id.tv_confirm);
        // An empty amount and a leading '.' are both refused with toasts, and no activity is
        // started.
        waitToast("请输入充值金额");
        type(recharge, R.id.et_recharge_money, ".5");
        click(recharge, R.id.tv_confirm);
        waitToast("首位不能为 '.'");
        assertNull(shadowOf(recharge).getNextStartedActivity());

        type(recharge, R.id.et_recharge_money, "200");
        click(recharge, R.id.tv_confirm);
        WebSinaPayActivity pay = next(recharge, WebSinaPayActivity.class);
        assertEquals("充值", text(pay, R.id.tv_title));
        // The pay page's WebView is expected never to load mixed http content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) pay.findViewById(R.id.web)).getSettings().getMixedContentMode());
        payShownOrder(pay, "200.00");
        // A balance of 0 plus the 200 recharge gives 200.
        assertEquals(0, new BigDecimal("200").compareTo(u.yue));

        click(recharge, R.id.ll_right);
        ListView list = next(recharge, RechargeRecordActivity.class).findViewById(R.id.lv_recharge_detail);
        waitUntil(() -> shows(list, "200.00元"));
        assertTrue(shows(list, "充值成功"));
        // Exactly one record exists, so the row checked is the one just paid.
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A swipe with no network: the spinner stops and the records shown stay. */
    @Test
    public void rechargeRecordsStayOnOfflineSwipe() {
        Store.User u = investor("13900000202", "0");
        // The recharge order is made directly on the server, with no pay step behind it.
        post("recharge", "userid=" + u.id + "&money=50");
        assertNull(server.pay(server.lastOrderId()));
        RechargeRecordActivity records = start(RechargeRecordActivity.class);
        ListView list = records.findViewById(R.id.lv_recharge_detail);
        waitUntil(() -> shows(list, "50.00元"));
        online(false);
        SwipeRefreshLayout ref = records.findViewById(R.id.ref);
        pull(ref);
        waitToast("请检查网络设置");
        // The network is turned back on before the checks; the spinner has stopped and the one
        // earlier row is still listed.
        online(true);
        assertFalse(ref.isRefreshing());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void withdrawOverBalanceRefusedThenListed() {
        Store.User u = investor("13900000301", "500");
        // Binding takes two posts: the first returns a ticket, and the second sends that ticket
        // with the last code the server issued for the phone.
        String ticket = json(post("add_bank_card_code", "userid=" + u.id + "&bank_num=6222020200112233445&bank_phone=13900000301"
                + "&bank_name=" + enc("工商银行") + "&bank_province=" + enc("北京市") + "&bank_city=" + enc("北京市")), "ticket");
        assertTrue(post("add_bank_card", "userid=" + u.id + "&ticket=" + ticket + "&valid_code=" + server.lastCode("13900000301"))
                .contains("绑定成功"));
        MainActivity main = launch();
        WithdrawActivity withdraw = fromMine(main, "500.00", R.id.tv_withdraw, WithdrawActivity.class);
        assertEquals("最大可提现金额为500.00元", ((TextView) withdraw.findViewById(R.id.et_withdraw_money)).getHint().toString());
        // One cent over the 500.00 balance is refused with no screen started.
        type(withdraw, R.id.et_withdraw_money, "500.01");
        click(withdraw, R.id.tv_confirm);
        waitToast("对不起，您的余额不足");
        assertNull(shadowOf(withdraw).getNextStartedActivity());

        type(withdraw, R.id.et_withdraw_money, "120");
        click(withdraw, R.id.tv_confirm);
        WebSinaPayActivity pay = next(withdraw, WebSinaPayActivity.class);
        // Once the order exists but is unpaid, 120 is frozen: 500 - 120 = 380 is available, and
        // net assets stay 500 = 380 + 120.
        waitUntil(() -> server.lastOrderId() != null);
        // Switching to another tab and back to Mine makes it show the server's current figures.
        click(main, R.id.rd_server);
        WithdrawActivity again = fromMine(main, "380.00", R.id.tv_withdraw, WithdrawActivity.class);
        assertEquals("120.00", text(main, R.id.tv_dongjie));
        assertEquals("500.00", text(main, R.id.tv_jingzichan));
        assertEquals("最大可提现金额为380.00元", ((TextView) again.findViewById(R.id.et_withdraw_money)).getHint().toString());
        // After payment the frozen 120 is released, leaving 0 frozen and net assets of 380.
        payShownOrder(pay, "120.00");
        click(main, R.id.rd_server);
        fromMine(main, "380.00", R.id.tv_withdraw, WithdrawActivity.class);
        assertEquals("0.00", text(main, R.id.tv_dongjie));
        assertEquals("380.00", text(main, R.id.tv_jingzichan));

        // The records are opened from the first withdraw screen, which is still alive.
        click(withdraw, R.id.ll_right);
        ListView list = next(withdraw, WithDrawRecordActivity.class).findViewById(R.id.lv_recharge_detail);
        waitUntil(() -> shows(list, "120.00元"));
        assertTrue(shows(list, "提现成功") && shows(list, "提现"));
    }

    /**
     * Encodes form values as UTF-8 so the Chinese bank, province and city names reach the server
     * intact.
     */
    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
