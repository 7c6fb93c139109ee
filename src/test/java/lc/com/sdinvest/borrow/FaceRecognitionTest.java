package lc.com.sdinvest.borrow;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import credit.ccx.com.plug.activity.LivenessActivity;
import credit.ccx.com.plug.util.Constants;
import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.myAllActivity.face.DetectInfoActivity;
import lc.com.sdinvest.activity.myAllActivity.face.FaceRecognitionActivity;
import lc.com.sdinvest.util.Config;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: face recognition through the liveness stand-in; pass and fail. */
public class FaceRecognitionTest extends BorrowJobBase {

    private FaceRecognitionActivity faceScreen(String phone, String idCard) {
        newUser(phone);
        Store.User u = server.user(phone);
        u.realName = "王小明";
        u.idCard = idCard;
        FaceRecognitionActivity face = start(FaceRecognitionActivity.class, new Intent().putExtra("sign", "0"));
        waitUntil(() -> idCard.equals(Config.USER_CID));
        return face;
    }

    /** Runs the liveness stand-in as the user would and hands its result back. */
    private void liveness(FaceRecognitionActivity face) {
        click(face, R.id.tv_face);
        ShadowActivity.IntentForResult req = shadowOf(face).getNextStartedActivityForResult();
        assertEquals(LivenessActivity.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(Constants.PAGE_LIVENESS, req.requestCode);
        Intent same = shadowOf(face).peekNextStartedActivity();
        if (same != null && same.filterEquals(req.intent)) {
            shadowOf(face).getNextStartedActivity();
        }
        LivenessActivity live = start(LivenessActivity.class, req.intent);
        withText(live.getWindow().getDecorView(), "开始检测").performClick();
        assertTrue(live.isFinishing());
        shadowOf(face).receiveResult(req.intent, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        idle();
    }

    @Test
    public void passingFaceIsSent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String phone = "13900001301";
        FaceRecognitionActivity face = faceScreen(phone, idCard("11010519850505123"));
        liveness(face);
        DetectInfoActivity detect = next(face, DetectInfoActivity.class);
        float score = Float.parseFloat(text(detect, R.id.score_text));
        assertTrue(String.valueOf(score), score >= 80f);
        assertEquals(View.VISIBLE, detect.findViewById(R.id.tv_next).getVisibility());
        assertEquals("完成", text(detect, R.id.tv_next));
        click(detect, R.id.tv_next);
        waitToast("认证成功");
        assertTrue(detect.isFinishing());
        assertTrue(face.isFinishing());
        assertEquals("1", server.user(phone).face);
    }

    /** No camera: the stand-in fails and the screen says so; a low match: no way on, nothing sent. */
    @Test
    public void failingFaceGoesNowhere() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        String phone = "13900001302";
        String id = idCard("11010519850505124");
        String wrong = id.substring(0, 17) + (id.charAt(17) == '1' ? '2' : '1');
        FaceRecognitionActivity face = faceScreen(phone, wrong);
        liveness(face);
        waitToast("认证失败，请重试");
        for (Intent i; (i = shadowOf(face).getNextStartedActivity()) != null; ) {
            assertNotEquals(DetectInfoActivity.class.getName(), i.getComponent() == null ? "" : i.getComponent().getClassName());
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        liveness(face);
        DetectInfoActivity detect = next(face, DetectInfoActivity.class);
        assertTrue(Float.parseFloat(text(detect, R.id.score_text)) < 76.5f);
        assertEquals(View.GONE, detect.findViewById(R.id.tv_next).getVisibility());
        assertEquals("0", server.user(phone).face);
        assertTrue(!face.isFinishing());
    }
}
