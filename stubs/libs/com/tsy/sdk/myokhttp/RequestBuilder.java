/*
 * Runs the built request on OkHttp's queue and posts the handler call to the main looper:
 * onSuccess with the status and parsed object for a 2xx JSON-object body, otherwise onFailure with
 * status 0 for a network error or else the HTTP status.
 */
package com.tsy.sdk.myokhttp;

import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

// Replacement for MyOkHttp's request builders: sends the request and hands the JSON object or the failure to the handler on the main thread.
abstract class RequestBuilder {
    private final OkHttpClient client;
    String url;

    RequestBuilder(OkHttpClient client) {
        this.client = client;
    }

    abstract Request build();

    public void enqueue(final JsonResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(main, handler, 0, "fail read response, e=" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                String body = response.body().string();
                response.close();
                if (!response.isSuccessful()) {
                    fail(main, handler, code, "fail status=" + code);
                    return;
                }
                try {
                    final JSONObject json = new JSONObject(body);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(code, json);
                        }
                    });
                } catch (JSONException e) {
                    fail(main, handler, code, "fail parse jsonobject, body=" + body);
                }
            }
        });
    }

    private static void fail(Handler main, final JsonResponseHandler handler, final int code, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(code, msg);
            }
        });
    }
}
