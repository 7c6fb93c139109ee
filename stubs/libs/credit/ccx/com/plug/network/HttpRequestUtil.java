package credit.ccx.com.plug.network;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import credit.ccx.com.plug.bean.BaseResponse;
import credit.ccx.com.plug.bean.SDKUserInfo;

// Stand-in for the liveness SDK's vendor check (no network): needs name, cid and a live frame; an 18-digit
// cid with a valid GB 11643 check digit scores 80-99.9, one with a wrong check digit 40-69.9 (from name+cid).
public class HttpRequestUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    public static void facedetect(final Map<String, String> params, final ICallBack callBack) {
        // Nothing goes over the network. The answer is computed locally and posted to the main
        // thread, always with id 0.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BaseResponse response;
                try {
                    response = check(params.get("name"), params.get("cid"));
                } catch (RuntimeException e) {
                    callBack.onFailure(e, 0);
                    return;
                }
                callBack.onSuccess(response, 0);
            }
        });
    }

    private static BaseResponse check(String name, String cid) {
        if (name == null || name.isEmpty() || cid == null || cid.isEmpty()) {
            return new BaseResponse("1001", "姓名或身份证号为空");
        }
        if (SDKUserInfo.getInstance().getImageBestData().length == 0) {
            return new BaseResponse("1002", "未获取到现场照片，请重新检测");
        }
        String id = cid.toUpperCase();
        if (!id.matches("\\d{17}[\\dX]")) {
            return new BaseResponse("1003", "身份证号码格式有误");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        int h = (name + id).hashCode() & 0x7fffffff;
        float score = "10X98765432".charAt(sum % 11) == id.charAt(17) ? 80f + h % 200 / 10f : 40f + h % 300 / 10f;
        SDKUserInfo.getInstance().getOcrCard().setConfidence(score);
        return new BaseResponse("0000", "比对完成");
    }
}
