/*
 * Parses JSON into cls with a new default Gson on each call, so no custom adapters apply.
 */
package lc.com.sdinvest.util;

import com.google.gson.Gson;

public class JsonUtil {

    public static <T> T parseJsonWithGson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
