/*
 * Applies for a pledge loan from the borrow tab, end to end. Sliders set the amount and term, the
 * pledge form is filled, one album picture is added, the contract page is signed, and the review
 * page appears. The stored loan is then read from the server to check each field the screens sent.
 */
package lc.com.sdinvest.borrow;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.math.BigDecimal;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.borrowMoney.credit.CheckingActivity;
import lc.com.sdinvest.activity.borrowMoney.pledge.PledgeActivity;
import lc.com.sdinvest.activity.borrowMoney.pledge.PledgePicActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebActivity;
import lc.com.sdinvest.fragment.borrowMoney.BorrowMoneyFragment;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pledge loan from the borrow tab through pictures and contract to the review page. */
public class PledgeLoanTest extends BorrowJobBase {

    @Test
    public void pledgeLoanIsStoredWithItsPictures() {
        String phone = "13900001101";
        readyUser(phone);
        server.user(phone).info = info();
        BorrowMoneyFragment tab = borrowTab();
        View v = tab.getView();
        tap(tab, R.id.tv_pledge);
        // These drags leave the sliders on amount 3 and term 6. The next screen shows them as 3万元
        // and 6个月, and the server stores them as 30000 and 180 days.
        drag(v, R.id.pledge_csk_money, 2);
        drag(v, R.id.pledge_csk_date, 40);
        assertEquals("3", ((TextView) v.findViewById(R.id.pledge_borrowCount)).getText().toString());
        assertEquals("6", ((TextView) v.findViewById(R.id.pledge_borrowDay)).getText().toString());
        assertEquals("5897.00", ((TextView) v.findViewById(R.id.pledge_interest)).getText().toString());
        tap(tab, R.id.pledge_btn_commit);

        PledgeActivity pledge = next(tab.getActivity(), PledgeActivity.class);
        assertEquals("3万元", text(pledge, R.id.tv_money));
        assertEquals("6个月", text(pledge, R.id.tv_duration));
        click(pledge, R.id.tv_commit);
        // Committing with no purpose chosen is refused first.
        waitToast("请选择您的借款用途");
        click(pledge, R.id.ll_use);
        // pick(0) chooses the first purpose option, which the stored loan records as 生产经营.
        pick(0);
        type(pledge, R.id.et_name, "王小明");
        type(pledge, R.id.et_phone, "13900001101");
        click(pledge, R.id.ll_diya_type);
        pick(0);
        type(pledge, R.id.tv_detail, "以自住房一套作抵押");
        click(pledge, R.id.tv_commit);

        PledgePicActivity pics = next(pledge, PledgePicActivity.class);
        waitLoaded();
        // Committing with no picture is refused. The recycler must hold the one album picture
        // before the second commit.
        click(pics, R.id.tv_commit);
        waitToast("请上传照片");
        click(pics, R.id.tv_add);
        album(pics, Color.YELLOW);
        RecyclerView recy = pics.findViewById(R.id.recy);
        waitUntil(() -> recy.getAdapter().getItemCount() == 1);
        click(pics, R.id.tv_commit);

        WebActivity contract = next(pics, WebActivity.class);
        // The contract page must carry the 180-day term.
        assertTrue(page(contract).contains("180"));
        sign(contract);
        CheckingActivity checking = next(contract, CheckingActivity.class);
        waitUntil(() -> checking.findViewById(R.id.tv).getVisibility() == View.VISIBLE);
        // Reaching the review page finishes both the pledge form and the picture screen.
        assertTrue(pledge.isFinishing() && pics.isFinishing());

        Store.Loan l = server.loansOf(phone).get(0);
        assertEquals("1", l.mortgage);
        assertEquals(0, l.status);
        assertEquals(0, l.money.compareTo(new BigDecimal(30000)));
        assertEquals(180, l.duration);
        assertEquals("生产经营", l.use);
        assertEquals("以自住房一套作抵押", l.info);
        assertEquals("王小明", l.contact);
        assertEquals(1, l.photos.size());
    }
}
