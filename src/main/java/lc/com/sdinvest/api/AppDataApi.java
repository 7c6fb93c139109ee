/*
 * A lazily created singleton that reads and writes strings in one private SharedPreferences file
 * named "sdinvest". It gets the file from the xUtils application context on every call, so xUtils
 * must be initialised first, as App.onCreate does. Reads without a default return an empty string,
 * and writes go through apply.
 */
package lc.com.sdinvest.api;

import android.content.Context;
import android.content.SharedPreferences;

import org.xutils.x;

/**
 * 本地保存的用户数据（SharedPreferences），未保存的 key 读出 ""。
 */
public class AppDataApi {

    private static final String SP_NAME = "sdinvest";
    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile AppDataApi sInstance;

    public static AppDataApi getInstance() {
        // The check outside the lock skips synchronisation once the instance exists; the check
        // inside the lock stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (AppDataApi.class) {
                if (sInstance == null) {
                    sInstance = new AppDataApi();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences getSp() {
        // x.app() is valid only after x.Ext.init has run.
        return x.app().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getShareDataStr(String key) {
        return getShareDataStr(key, "");
    }

    public String getShareDataStr(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public void setShareData(String key, String value) {
        // apply writes to disk asynchronously, and the new value is readable from this object
        // straight away.
        getSp().edit().putString(key, value).apply();
    }
}
