/*
 * Drives the face-recognition screen for a new user whose stored ID number has a changed last
 * character, and checks that a failed match leads nowhere. faceScreen seeds the server user,
 * starts the screen with sign "0" and returns once the app holds that ID number. The test then
 * runs liveness twice on the same screen: first with camera permission denied, then with it
 * granted.
 */
package lc.com.sdinvest.borrow;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.myAllActivity.face.DetectInfoActivity;
import lc.com.sdinvest.activity.myAllActivity.face.FaceRecognitionActivity;
import lc.com.sdinvest.util.Config;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Face recognition that fails (the pass is walked in CreditLoanTest). */
public class FaceRecognitionTest extends BorrowJobBase {

    private FaceRecognitionActivity faceScreen(String phone, String idCard) {
        newUser(phone);
        Store.User u = server.user(phone);
        u.realName = "王小明";
        u.idCard = idCard;
        FaceRecognitionActivity face = start(FaceRecognitionActivity.class, new Intent().putExtra("sign", "0"));
        // The caller must not run liveness until the screen's user lookup has answered and put the
        // ID number into Config.USER_CID.
        waitUntil(() -> idCard.equals(Config.USER_CID));
        return face;
    }

    /** No camera: the stand-in fails and the screen says so; a low match: no way on, nothing sent. */
    @Test
    public void failingFaceGoesNowhere() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        String phone = "13900001302";
        String id = idCard("11010519850505124");
        // Swaps the 18th character between '1' and '2', so the ID is no longer the one idCard
        // built: a trailing '1' becomes '2', and anything else becomes '1'.
        String wrong = id.substring(0, 17) + (id.charAt(17) == '1' ? '2' : '1');
        FaceRecognitionActivity face = faceScreen(phone, wrong);
        liveness(face);
        waitToast("认证失败，请重试");
        // Drains every started intent, and none may target DetectInfoActivity. A null component is
        // compared as an empty name.
        for (Intent i; (i = shadowOf(face).getNextStartedActivity()) != null; ) {
            assertNotEquals(DetectInfoActivity.class.getName(), i.getComponent() == null ? "" : i.getComponent().getClassName());
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        liveness(face);
        // With permission the run does reach the result screen. There, a score under 76.5, a
        // hidden next button and a server face flag still "0" together show the match was not
        // accepted.
        DetectInfoActivity detect = next(face, DetectInfoActivity.class);
        assertTrue(Float.parseFloat(text(detect, R.id.score_text)) < 76.5f);
        assertEquals(View.GONE, detect.findViewById(R.id.tv_next).getVisibility());
        assertEquals("0", server.user(phone).face);
        assertTrue(!face.isFinishing());
    }
}
