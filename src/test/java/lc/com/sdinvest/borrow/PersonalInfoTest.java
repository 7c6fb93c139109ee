/*
 * Walks the personal-info form twice for one ready user. The first time it is reached from the
 * borrow tab after choosing a purpose; validation toasts are checked before a successful save. The
 * second time it is reopened from the Mine tab with the saved values loaded, and the age is
 * changed. After each save the server's user info map is read to confirm what was sent.
 */
package lc.com.sdinvest.borrow;

import org.junit.Test;

import java.util.Map;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.main.MainActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.CardManagerActivity;
import lc.com.sdinvest.activity.myAllActivity.user.PersonalInfoActivity;
import lc.com.sdinvest.fragment.borrowMoney.BorrowMoneyFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Personal info saved through the borrow path, opened again from the account tab and changed (a borrower's profile: ProjectBidTest). */
public class PersonalInfoTest extends BorrowJobBase {

    @Test
    public void personalInfoIsSavedAndShownAgain() {
        String phone = "13900000801";
        readyUser(phone);
        BorrowMoneyFragment tab = borrowTab();
        choosePurpose(tab, "教育");
        tap(tab, R.id.credit_btn_commit);
        PersonalInfoActivity page = next(tab.getActivity(), PersonalInfoActivity.class);
        waitLoaded();
        // A new user's gender starts blank, so the first submit stops at the gender prompt.
        assertEquals("", text(page, R.id.grzl_tv_gender));
        click(page, R.id.grzl_btn_submit);
        waitToast("请选择您的性别");
        fillPersonalInfo(page);
        // Ten digits is one short of a phone number, so the form refuses it. Nothing reaches the
        // server, as the still-null info shows.
        type(page, R.id.grzl_et_friend_phone, "1391111444");
        click(page, R.id.grzl_btn_submit);
        waitToast("请输入您朋友正确的手机号");
        assertNull(server.user(phone).info);
        type(page, R.id.grzl_et_friend_phone, "13911114444");
        click(page, R.id.grzl_btn_submit);
        waitToast("保存成功");
        waitUntil(page::isFinishing);
        // On the borrow path, saving closes the form and opens the documents screen with sign "1".
        CardManagerActivity docs = next(page, CardManagerActivity.class);
        assertEquals("1", docs.getIntent().getStringExtra("sign"));

        Map<String, String> saved = server.user(phone).info;
        assertEquals("女", saved.get("sex"));
        assertEquals("企业主/个体户", saved.get("zy"));
        assertEquals("10000-50000", saved.get("income"));
        assertEquals("硕士或硕士以上", saved.get("education"));
        assertEquals("已婚", saved.get("marry"));
        assertEquals("是", saved.get("fin_car"));
        assertEquals("有房", saved.get("fin_house"));
        assertEquals("35", saved.get("age"));
        assertEquals("13911113333", saved.get("parent_phone"));

        // A fresh launch reaches the same form through the account tab. Waiting on the work field
        // proves the saved info has loaded before the other fields are compared.
        MainActivity main = launch();
        click(main, R.id.rd_mine);
        click(main, R.id.tv_personal_info);
        PersonalInfoActivity again = next(main, PersonalInfoActivity.class);
        waitUntil(() -> text(again, R.id.grzl_et_work).equals("青岛港务局"));
        assertEquals("女", text(again, R.id.grzl_tv_gender));
        assertEquals("35", text(again, R.id.grzl_et_age));
        assertEquals("硕士或硕士以上", text(again, R.id.grzl_tv_whcd));
        assertEquals("赵六", text(again, R.id.grzl_et_friend_name));
        // Changing one field and saving must keep the rest, which is why sex is checked again
        // after the age update.
        type(again, R.id.grzl_et_age, "36");
        click(again, R.id.grzl_btn_submit);
        waitUntil(again::isFinishing);
        assertEquals("36", server.user(phone).info.get("age"));
        assertEquals("女", server.user(phone).info.get("sex"));
    }
}
