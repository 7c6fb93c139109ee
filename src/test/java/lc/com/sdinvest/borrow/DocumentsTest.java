/*
 * Drives the document screen, which a ready user with personal information but no documents
 * reaches from the borrow tab's commit. Each of the three rows is answered with an album picture
 * and uploaded to the server, and submitting is refused with a toast naming the first document
 * still missing. Once all three are stored, submitting leads on to the face screen and
 * account_info returns member_data_status 1.
 */
package lc.com.sdinvest.borrow;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.myAllActivity.face.FaceRecognitionActivity;
import lc.com.sdinvest.activity.myAllActivity.safeSetting.CardManagerActivity;
import lc.com.sdinvest.fragment.borrowMoney.BorrowMoneyFragment;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user's documents listed; picked pictures uploaded and listed; then the face step. */
public class DocumentsTest extends BorrowJobBase {

    @Test
    public void documentsAreUploadedAndListed() {
        String phone = "13900000901";
        readyUser(phone);
        Store.User u = server.user(phone);
        u.info = info();
        BorrowMoneyFragment tab = borrowTab();
        choosePurpose(tab, "医疗");
        tap(tab, R.id.credit_btn_commit);
        CardManagerActivity docs = next(tab.getActivity(), CardManagerActivity.class);
        RecyclerView recy = docs.findViewById(R.id.recy);
        // The list is filled by a request, so its count of three is awaited.
        waitUntil(() -> recy.getAdapter().getItemCount() == 3);
        assertEquals("身份证正面", name(recy, 0));
        assertEquals("手持身份证", name(recy, 2));
        click(docs, R.id.tv_commit);
        waitToast("请上传身份证正面");

        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            // Each row is built again from the adapter and clicked, which opens the photo window
            // that album answers.
            row(recy, i).performClick();
            album(docs, colors[i]);
            // A final copy of i for the lambda; the wait holds until the server has stored one
            // more document.
            int uploaded = i + 1;
            waitUntil(() -> u.docs.size() == uploaded);
            waitLoaded();
            if (i == 0) {
                assertTrue(u.docs.containsKey("身份证正面"));
                // After the first upload only, row 0's iv_zhan is gone and submitting names the
                // second document as missing.
                assertEquals(View.GONE, row(recy, 0).findViewById(R.id.iv_zhan).getVisibility());
                click(docs, R.id.tv_commit);
                waitToast("请上传身份证反面");
            }
        }
        // At the end iv_zhan is awaited on the last row and checked on the first, with still three
        // rows listed.
        waitUntil(() -> row(recy, 2).findViewById(R.id.iv_zhan).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(recy, 0).findViewById(R.id.iv_zhan).getVisibility());
        assertEquals(3, recy.getAdapter().getItemCount());
        click(docs, R.id.tv_commit);
        assertTrue(docs.isFinishing());
        assertEquals("1", next(docs, FaceRecognitionActivity.class).getIntent().getStringExtra("sign"));
        // The regex replaces the whole reply with the digit after member_data_status; with no
        // match the reply comes back unchanged and the assertion fails.
        assertEquals("1", post("account_info", "id=" + u.id).replaceAll(".*\"member_data_status\":(\\d).*", "$1"));
    }

    private static String name(RecyclerView rv, int pos) {
        return ((TextView) row(rv, pos).findViewById(R.id.tv_name)).getText().toString();
    }
}
