package lc.com.sdinvest.app;

import android.app.Activity;
import android.app.Application;

import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * 应用入口：初始化 xUtils，按 key 记录要一并关闭的页面，提供 OkHttp 客户端。
 */
public class App extends Application {

    private static Map<String, Activity> destoryMap = new HashMap<>();
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }

    /**
     * 记录页面，同一 key 再次记录时覆盖
     */
    public static void addDestoryActivity(Activity activity, String key) {
        destoryMap.put(key, activity);
    }

    /**
     * 关闭 key 对应的页面，未记录的 key 不做处理
     */
    public static void destoryActivity(String key) {
        Activity activity = destoryMap.remove(key);
        if (activity != null) {
            activity.finish();
        }
    }

    // HttpApi 里的 App 是 new 出来的，所以客户端不依赖 Application 的 Context
    public OkHttpClient okHttpClient() {
        return okHttpClient;
    }
}
