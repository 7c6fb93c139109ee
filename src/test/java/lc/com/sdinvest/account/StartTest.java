/*
 * Tests how MainActivity starts and how it handles tab selection, back presses and being rebuilt.
 * It checks the five-tab radio group with the borrow tab checked and only BorrowMoneyFragment
 * visible. It checks that the update dialog appears when the server version is higher or lower
 * than the app's. It also covers exiting on a quick double back, choosing a tab through a "next"
 * extra on a new intent, keeping that tab across a rotation and after restoring from saved state,
 * and WXEntryActivity finishing at once. updateShown recognises the update dialog as the latest
 * alert dialog that is showing and contains tv_ok.
 */
package lc.com.sdinvest.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import lc.com.sdinvest.JobTest;
import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.main.MainActivity;
import lc.com.sdinvest.fragment.borrowMoney.BorrowMoneyFragment;
import lc.com.sdinvest.fragment.mine.MineFragment;
import lc.com.sdinvest.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and the share callback; MainActivity's version comparison, double-back exit and turning. */
public class StartTest extends JobTest {

    private static boolean updateShown() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.tv_ok) != null;
    }

    /**
     * Only a key-down event is sent; the test expects that to be enough to count as a back press.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startsOnBorrowTabWithoutUpdateAndExitsOnQuickDoubleBack() {
        MainActivity main = launch();
        settle();
        RadioGroup group = main.findViewById(R.id.group_radio);
        assertEquals(5, group.getChildCount());
        assertTrue(((RadioButton) main.findViewById(R.id.rd_borrowmoney)).isChecked());
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) shown.add(f);
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof BorrowMoneyFragment);
        assertFalse("server version 1 equals versionCode 1", updateShown());

        // Waiting more than 2100 ms lets the first press expire. The next press only shows the
        // hint, and a third press straight after it finishes the activity.
        back(main);
        long first = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - first > 2100);
        ShadowToast.reset();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateDialogWhenServerVersionDiffersEitherWay() {
        // A higher server version shows the dialog; later a lower version (0) shows it too, so any
        // difference counts.
        server.setVersion(2, "2.0");
        MainActivity main = launch();
        waitUntil(StartTest::updateShown);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        // Confirming opens a store page: an ACTION_VIEW intent whose data carries the app's
        // package name.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("pkgname=lc.com.sdinvest"));

        // The reset stops updateShown from seeing the first dialog during the second launch.
        ShadowAlertDialog.reset();
        server.setVersion(0, "0.9");
        launch();
        waitUntil(StartTest::updateShown);
    }

    @Test
    public void newIntentWithNextZeroOpensMineTabAndTurningKeepsIt() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity main = c.get();
        // next=1 leaves the borrow tab checked; next=0 switches to Mine once the main looper has
        // run its pending work.
        c.newIntent(new Intent().putExtra("next", 1));
        assertTrue(((RadioButton) main.findViewById(R.id.rd_borrowmoney)).isChecked());
        c.newIntent(new Intent().putExtra("next", 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) main.findViewById(R.id.rd_mine)).isChecked());
        // assertSame expects the activity to handle the landscape change itself rather than be
        // recreated, keeping Mine checked and the only visible fragment.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        assertSame(main, c.get());
        assertTrue(((RadioButton) main.findViewById(R.id.rd_mine)).isChecked());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f instanceof MineFragment, f.isVisible());
        }
    }

    /** Made again from its saved state (the process was killed in the background): one tab shows, the one left. */
    @Test
    public void restoredFromSavedStateShowsOneTab() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        click(c.get(), R.id.rd_mine);
        android.os.Bundle saved = new android.os.Bundle();
        // The state is saved after pause and stop, as in a real background kill.
        c.pause().stop().saveInstanceState(saved);
        // A new activity built from the saved bundle must show exactly one fragment, the Mine tab
        // that was last chosen.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, launcher).setup(saved).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) shown.add(f);
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof MineFragment);
    }

    @Test
    public void shareCallbackStartsAndCloses() {
        // The share callback screen is expected to finish during start.
        WXEntryActivity wx = start(WXEntryActivity.class);
        assertTrue(wx.isFinishing());
    }
}
