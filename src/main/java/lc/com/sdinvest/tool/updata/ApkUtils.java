/*
 * Reads this app's version code and name from PackageManager and builds the intent that hands a
 * downloaded apk to the system installer. UpdateVersionService uses that intent once a download
 * succeeds.
 */
package lc.com.sdinvest.tool.updata;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 版本号和安装包工具
 */
public class ApkUtils {

    /**
     * Looks up this app's own package, so the catch covers only a failed lookup; in that case it
     * returns 0, below any positive version code.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup returns an empty string rather than null.
            return "";
        }
    }

    /**
     * 安装 apk 的 Intent
     */
    public static Intent getInstallIntent(File apkFile) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context such as UpdateVersionService start
        // this intent, and the apk MIME type routes it to the installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
