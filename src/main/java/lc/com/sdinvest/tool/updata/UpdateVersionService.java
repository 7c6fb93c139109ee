/*
 * Downloads one apk with xUtils when started, launches the installer on success and stops itself
 * when the request finishes. The URL and save path come from the start intent's extras, and the
 * path includes the version, so each version lands in its own folder.
 */
package lc.com.sdinvest.tool.updata;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 下载新版本 apk（extra "downloadUrl"）到 updateVersion/版本号（extra "version"）/bntterfly-app.apk，完成后打开安装
 */
public class UpdateVersionService extends Service {

    /**
     * Start-only service; binding returns no binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 与 UpdateVersionUtil.showDialog 查找的文件一致
        File file = new File(SDCardUtils.getRootDirectory() + "/updateVersion/" + intent.getStringExtra("version") + "/bntterfly-app.apk");
        RequestParams params = new RequestParams(intent.getStringExtra("downloadUrl"));
        params.setSaveFilePath(file.getPath());
        // Without auto-rename the file is saved at exactly this path, so a later lookup for that
        // path finds it.
        params.setAutoRename(false);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // Started from the service context, which works because getInstallIntent adds
                // FLAG_ACTIVITY_NEW_TASK.
                startActivity(ApkUtils.getInstallIntent(result));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("fail", "" + ex.getMessage());
                // Uses the application context because a service has no window of its own.
                Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Stopping here rather than in onSuccess ends the service after errors too.
                stopSelf();
            }
        });
        // START_NOT_STICKY means the system does not restart a killed download; a sticky restart
        // would pass a null intent to the getStringExtra calls above.
        return START_NOT_STICKY;
    }
}
