/*
 * Lazily created singleton that sends asynchronous JSON POST and plain GET requests through a
 * MyOkHttp wrapper. Each request builds a new wrapper around the OkHttp client supplied by the App
 * held on the singleton. Call setApp first if a particular App instance should provide that
 * client. Responses go to the JsonResponseHandler passed in.
 */
package lc.com.sdinvest.api;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import lc.com.sdinvest.app.App;

import org.json.JSONObject;

public class HttpApi {

    private static volatile HttpApi sInstance;
    public App app = new App();

    public static HttpApi getInstance() {
        // Double-checked locking; the volatile field ensures other threads see a fully built
        // instance.
        if (sInstance == null) {
            synchronized (HttpApi.class) {
                if (sInstance == null) {
                    sInstance = new HttpApi();
                }
            }
        }
        return sInstance;
    }

    public void setApp(App app) {
        this.app = app;
    }

    private MyOkHttp mMyOkhttp;

    public MyOkHttp getMyOkHttp() {
        // Reads app from the singleton rather than this object, so setApp on the shared instance
        // controls which client is used.
        mMyOkhttp = new MyOkHttp(getInstance().app.okHttpClient());
        return mMyOkhttp;
    }


    /**
     * 以JSON请求体向完整的url发送POST请求
     */
    public static void postJsonAsyn(String url, JSONObject jsonObject, JsonResponseHandler jsonResponseHandler) {

        MyOkHttp myOkhttp = HttpApi.getInstance().getMyOkHttp();
        // The JSON object is serialised to a string and sent as the request body; jsonObject must
        // not be null.
        myOkhttp.post()
                .url(url)
                .jsonParams(jsonObject.toString())
                .enqueue(jsonResponseHandler);
    }

    public static void getAsyn(String url, JsonResponseHandler jsonResponseHandler) {

        MyOkHttp myOkhttp = HttpApi.getInstance().getMyOkHttp();
        myOkhttp.get()
                .url(url)
                .enqueue(jsonResponseHandler);
    }

}
