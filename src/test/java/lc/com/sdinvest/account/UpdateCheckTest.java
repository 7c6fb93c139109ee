/*
 * Tests UpdateVersionUtil's version check, its update dialog, and the download done by
 * UpdateVersionService. check clears and then fills the status and infos lists from the callback,
 * waiting for the first result. network sets the connection type the check sees. The test moves
 * through: no update, an update on a mobile network, an update on Wi-Fi, a dialog that starts the
 * download service, the service saving the package and starting the installer, a dialog that
 * offers to install a package already saved, and a newer version that is downloaded again.
 */
package lc.com.sdinvest.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import lc.com.sdinvest.JobTest;
import lc.com.sdinvest.R;
import lc.com.sdinvest.tool.updata.UpdateStatus;
import lc.com.sdinvest.tool.updata.UpdateVersionService;
import lc.com.sdinvest.tool.updata.UpdateVersionUtil;
import lc.com.sdinvest.tool.updata.VersionInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Version check, update dialog and the download service. */
public class UpdateCheckTest extends JobTest {

    /**
     * One entry per callback; both lists are cleared at the start of each check so each assertion
     * sees only that check's results.
     */
    private final List<Integer> status = new ArrayList<>();
    private final List<VersionInfo> infos = new ArrayList<>();

    private void check(Context context) {
        status.clear();
        infos.clear();
        // The result arrives after the request completes, so the helper waits until at least one
        // status is recorded.
        UpdateVersionUtil.checkVersion(context, (s, info) -> {
            status.add(s);
            infos.add(info);
        });
        waitUntil(() -> !status.isEmpty());
    }

    private void network(int type) {
        // Sets the active network that the update check reads through ConnectivityManager.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void reportsStatusAndDownloadsThePackage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        check(activity);
        // With the server's default version equal to the app's, the status is NO and no
        // VersionInfo is passed.
        assertEquals(List.of(UpdateStatus.NO), status);
        assertNull(infos.get(0));

        server.setVersion(2, "2.0");
        // Once an update exists, a mobile network gives NOWIFI and Wi-Fi gives YES.
        network(ConnectivityManager.TYPE_MOBILE);
        check(activity);
        assertEquals(List.of(UpdateStatus.NOWIFI), status);
        network(ConnectivityManager.TYPE_WIFI);
        check(activity);
        assertEquals(List.of(UpdateStatus.YES), status);
        VersionInfo info = infos.get(0);
        assertEquals("2.0", info.getVersion());
        assertEquals(server.url() + "app.apk", info.getPath());

        // External storage is marked mounted before the dialog, since the download is saved under
        // the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdateVersionUtil.showDialog(activity, info);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("最新版本：2.0", ((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals(info.getUpdateContent(), ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        dialog.findViewById(R.id.btn_update_id_ok).performClick();
        assertFalse(dialog.isShowing());
        // Confirming starts UpdateVersionService with the package URL as the downloadUrl extra.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateVersionService.class.getName(), service.getComponent().getClassName());
        assertEquals(info.getPath(), service.getStringExtra("downloadUrl"));

        // The started service is built and run by hand with flags 0 and start id 1, because the
        // shadow only records the start.
        Robolectric.buildService(UpdateVersionService.class, service).create().startCommand(0, 1);
        // The package is saved under updateVersion/<version>/, so version 2.0 gives
        // updateVersion/2.0/bntterfly-app.apk.
        File apk = new File(Environment.getExternalStorageDirectory(), "updateVersion/2.0/bntterfly-app.apk");
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the install intent, which is started from the
        // application context.
        waitUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(apk.getPath(), install[0].getData().getPath());
        assertEquals("stub update package", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        // The same version's package is already on disk, so the dialog offers to install, and
        // confirming starts the installer instead of the service.
        UpdateVersionUtil.showDialog(activity, info);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本已经下载，是否安装？", ((TextView) dialog.findViewById(R.id.tv_update_msg_size)).getText().toString());
        dialog.findViewById(R.id.btn_update_id_ok).performClick();
        assertEquals(apk.getPath(), shadowOf(activity).getNextStartedActivity().getData().getPath());

        // A newer version is not the package already downloaded: it is fetched, not installed.
        info.setVersion("3.0");
        UpdateVersionUtil.showDialog(activity, info);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // For version 3.0 no saved package matches, so the message is hidden and confirming starts
        // the service with version 3.0.
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.tv_update_msg_size).getVisibility());
        dialog.findViewById(R.id.btn_update_id_ok).performClick();
        assertEquals("3.0", shadowOf(activity).getNextStartedService().getStringExtra("version"));
    }
}
