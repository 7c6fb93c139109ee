/*
 * Checks only the active network: first whether it is connected, then its type.
 */
package lc.com.sdinvest.tool.updata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型：1 wifi，2 移动网络，0 无网络或其他
 */
public class NetworkUtil {

    public static int checkedNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // An active but unconnected network counts as no network, the same as a missing one.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        // Other connected types, such as Ethernet, also return 0, so 0 does not always mean
        // offline.
        return 0;
    }
}
