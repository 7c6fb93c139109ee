/*
 * Follows one bank card from adding, to listing, to deleting. A fresh user is first given a real
 * name and ID number directly on the server. The path runs from the Mine tab to safe settings and
 * then to the card list, which is kept as a controller so pause and resume make it reload. From
 * the list it goes to the add screen, where the bank, then the province and city in a two-column
 * picker, and then an SMS code are chosen and checked. A long click on the listed row opens a
 * delete dialog that needs its own fresh code. lists and choose find the picker's columns and
 * click entries by their text.
 */
package lc.com.sdinvest.borrow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.main.MainActivity;
import lc.com.sdinvest.activity.myAllActivity.bankCard.AddBankCardActivity;
import lc.com.sdinvest.activity.myAllActivity.bankCard.BankCardActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.SafeSettingActivity;
import lc.com.sdinvest.fragment.mine.MineFragment;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A bank card added with the city picker, listed, and deleted with its code. */
public class BankCardTest extends BorrowJobBase {

    @Test
    public void cardIsAddedListedAndDeleted() {
        String phone = "13900000701";
        newUser(phone);
        Store.User u = server.user(phone);
        u.realName = "王小明";
        u.idCard = idCard("37020219900101123");
        MainActivity main = launch();
        main.findViewById(R.id.rd_mine).performClick();
        idle();
        tap(fragment(main, MineFragment.class), R.id.tv_safe_setting);
        SafeSettingActivity safe = next(main, SafeSettingActivity.class);
        click(safe, R.id.rl_bank_card);
        // The controller is kept so the list can be paused and resumed, which makes it reload.
        ActivityController<BankCardActivity> c = nextController(safe, BankCardActivity.class);
        BankCardActivity list = c.get();
        ListView lv = list.findViewById(R.id.lv_bank_card);
        waitLoaded();
        assertEquals(0, lv.getCount());

        click(list, R.id.rl_add_bank_card);
        AddBankCardActivity add = next(list, AddBankCardActivity.class);
        click(add, R.id.tv_get_code);
        // Asking for a code before a bank is chosen is refused.
        waitToast("请先选择所属银行");
        click(add, R.id.rl_bank);
        pick(20);
        assertEquals("广州市农信社", text(add, R.id.tv_bank));
        click(add, R.id.rl_bank_address);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<ListView> columns = new ArrayList<>();
        // Collects the picker's list views in layout order; the first is provinces and the second
        // is cities.
        lists(picker.getWindow().getDecorView(), columns);
        choose(columns.get(0), "山东");
        choose(columns.get(1), "青岛");
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        idle();
        // The address is shown as province and city joined with no separator.
        assertEquals("山东青岛", text(add, R.id.tv_bank_address));
        String num = luhn("622588099887766");
        type(add, R.id.et_bank_num, num);
        type(add, R.id.et_bank_phone, "13712345678");
        click(add, R.id.tv_get_code);
        waitUntil(() -> server.lastCode("13712345678") != null);
        waitLoaded();
        String code = server.lastCode("13712345678");
        // Picks a code sure to differ from the real one: 654321 if the real code is 123456,
        // otherwise 123456.
        type(add, R.id.et_phone_code, code.equals("123456") ? "654321" : "123456");
        click(add, R.id.tv_submit);
        waitToast("验证码错误");
        // A wrong code stores no card.
        assertTrue(server.cards().isEmpty());
        type(add, R.id.et_phone_code, code);
        click(add, R.id.tv_submit);
        waitUntil(add::isFinishing);
        // The single stored card records the owner, bank, province, city and number.
        Store.Card card = server.cards().values().iterator().next();
        assertEquals(u.id, card.uid);
        assertEquals("广州市农信社", card.bank);
        assertEquals("山东", card.province);
        assertEquals("青岛", card.city);
        assertEquals(num, card.num);

        // Pausing and resuming reloads the list, which then shows the new card.
        c.pause().resume();
        waitUntil(() -> lv.getCount() == 1);
        View row = row(lv, 0);
        assertEquals("广州市农信社", ((TextView) row.findViewById(R.id.tv_bank_name)).getText().toString());
        // The row shows a number ending with the digits from index 12 onward.
        assertTrue(((TextView) row.findViewById(R.id.tv_bank_num)).getText().toString().endsWith(num.substring(12)));

        // The long-click listener is called directly to open the delete dialog.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);
        idle();
        AlertDialog del = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming before entering a code is refused locally.
        del.findViewById(R.id.tv_ok).performClick();
        waitToast("请先输入验证码");
        // The previous code is kept so the wait can tell when a new one has been issued.
        String before = server.lastCode("13712345678");
        del.findViewById(R.id.tv_get_code).performClick();
        waitUntil(() -> !before.equals(server.lastCode("13712345678")));
        waitLoaded();
        ((TextView) del.findViewById(R.id.et_code)).setText(server.lastCode("13712345678"));
        // Reloading while the dialog is open must not clear or duplicate the one shown row.
        c.pause().resume();
        assertEquals("reloading keeps the shown rows", 1, lv.getAdapter().getCount());
        waitLoaded();
        // With the fresh code, confirming deletes the card on the server, empties the list and
        // closes the dialog.
        del.findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> lv.getCount() == 0);
        assertTrue(server.cards().isEmpty());
        assertTrue(!del.isShowing());
    }

    /**
     * Depth-first search in child order that collects each ListView it meets without looking
     * inside it.
     */
    private static void lists(View v, List<ListView> out) {
        if (v instanceof ListView) {
            out.add((ListView) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                lists(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Compares each item object with the name using equals, so the adapter's items must be plain
     * strings. It clicks the first match and idles so the next column can update. If nothing
     * matches it throws, which fails the test.
     */
    private void choose(ListView lv, String name) {
        for (int i = 0; i < lv.getCount(); i++) {
            if (name.equals(lv.getItemAtPosition(i))) {
                lv.performItemClick(row(lv, i), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + name);
    }
}
