package cn.fraudmetrix.octopus.aspirit.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

// Stand-in for the data-authorisation SDK: no vendor screen; a known channel (淘宝 005003, 支付宝 005004,
// 京东 005011) is authorised with task id "TASK" + channel, any other fails with code -1.
public class OctopusManager {
    private static final OctopusManager INSTANCE = new OctopusManager();
    private static final List<String> CHANNELS = Arrays.asList("005003", "005004", "005011");

    public static OctopusManager getInstance() {
        return INSTANCE;
    }

    // Styling of the vendor's own screen, which the stand-in does not have.
    public void setNavImgResId(int resId) {
    }

    public void setPrimaryColorResId(int resId) {
    }

    public void setTitleColorResId(int resId) {
    }

    public void setTitleSize(int size) {
    }

    public void setShowWarnDialog(boolean show) {
    }

    public void setStatusBarBg(int resId) {
    }

    public void getChannel(Activity activity, final String channelCode, String passbackParams, final OctopusTaskCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (CHANNELS.contains(channelCode)) {
                    callBack.onCallBack(0, "TASK" + channelCode);
                } else {
                    callBack.onCallBack(-1, null);
                }
            }
        });
    }
}
