/*
 * Wraps xUtils3 HTTP calls: both methods turn a parameter map into RequestParams, Post as form
 * body fields and Get as a query string, then hand the request and callback to x.http(). A null
 * map sends no parameters.
 */
package lc.com.sdinvest.util;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * xUtils3 网络请求：Post 以表单提交，Get 拼到地址上；回调在主线程。
 */
public class XUtil {

    public static void Post(String url, Map<String, Object> map, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // 值为 null 的参数不提交
                if (entry.getValue() != null) {
                    // Non-null values are sent as String.valueOf, so numbers go as their decimal
                    // text.
                    params.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        x.http().post(params, callback);
    }

    public static void Get(String url, Map<String, Object> map, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // As in Post, entries with null values are left out.
                if (entry.getValue() != null) {
                    params.addQueryStringParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        x.http().get(params, callback);
    }
}
