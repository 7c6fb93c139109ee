/*
 * Drags the borrow tab's seek bars for a ready user with personal information and checks the
 * labels they produce: amount, term, interest and the other figures. The credit, pledge and
 * company tabs each have their own bars, and each table pairs a progress with the term it must
 * snap to, several pairs sitting just either side of a change. The company path ends on the
 * application screen showing its amount, term and fixed type.
 */
package lc.com.sdinvest.borrow;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.borrowMoney.pledge.PledgeActivity;
import lc.com.sdinvest.fragment.borrowMoney.BorrowMoneyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The borrow tab's bars: amounts, snapping of the terms, the figures shown and their reset per tab; the company path. */
public class BorrowTermsTest extends BorrowJobBase {

    @Test
    public void barsSnapToTheirTerms() {
        readyUser("13900001501");
        server.user("13900001501").info = info();
        BorrowMoneyFragment tab = borrowTab();
        View v = tab.getView();
        drag(v, R.id.csk_money, 100);
        assertEquals("20000.00", label(v, R.id.borrowCount));
        assertEquals("18200.00", label(v, R.id.ManagerMoney));
        // Progress 49 shows 14 days and 50 shows 28, so the credit term changes at 50.
        int[][] credit = {{49, 14}, {50, 28}, {20, 14}, {0, 14}, {100, 28}};
        for (int[] c : credit) {
            drag(v, R.id.csk_date, c[0]);
            assertEquals("progress " + c[0], String.valueOf(c[1]), label(v, R.id.borrowDay));
        }
        // Read after the last drag left the term at 28 days; moving only the amount bar then
        // changes the interest from 560 to 56.
        assertEquals("560", label(v, R.id.interest));
        drag(v, R.id.csk_money, 2);
        assertEquals("56", label(v, R.id.interest));

        tap(tab, R.id.tv_pledge);
        // From the pairs: below 20 gives 3, 20 to 47 gives 6, 48 to 80 gives 12 and 81 gives 24.
        int[][] pledge = {{19, 3}, {20, 6}, {48, 12}, {47, 6}, {80, 12}, {5, 3}, {81, 24}};
        for (int[] c : pledge) {
            drag(v, R.id.pledge_csk_date, c[0]);
            assertEquals("pledge " + c[0], String.valueOf(c[1]), label(v, R.id.pledge_borrowDay));
        }
        assertEquals("715.67", label(v, R.id.pledge_interest));

        // Each tab starts again at its first term and rate.
        tap(tab, R.id.tv_credit);
        drag(v, R.id.csk_money, 2);
        assertEquals("18.67", label(v, R.id.interest));
        tap(tab, R.id.tv_pledge);
        drag(v, R.id.pledge_csk_money, 1);
        assertEquals("7264.67", label(v, R.id.pledge_interest));

        tap(tab, R.id.tv_com);
        drag(v, R.id.com_csk_money, 1);
        assertEquals("10", label(v, R.id.com_borrowCount));
        // 13 gives 1 and 14 gives 3; 60 gives 6 and 61 gives 12.
        int[][] com = {{13, 1}, {14, 3}, {40, 6}, {61, 12}, {60, 6}, {83, 24}};
        for (int[] c : com) {
            drag(v, R.id.com_csk_date, c[0]);
            assertEquals("company " + c[0], String.valueOf(c[1]), label(v, R.id.com_borrowDay));
        }
        assertEquals("7156.67", label(v, R.id.com_interest));
        // The company commit opens the pledge screen preset with the chosen amount and term, its
        // type row not clickable.
        tap(tab, R.id.com_btn_commit);
        PledgeActivity company = next(tab.getActivity(), PledgeActivity.class);
        assertEquals("10万元", text(company, R.id.tv_money));
        assertEquals("24个月", text(company, R.id.tv_duration));
        assertEquals("企业贷", text(company, R.id.tv_diya_type));
        assertFalse(company.findViewById(R.id.ll_diya_type).isClickable());
    }

    private static String label(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
