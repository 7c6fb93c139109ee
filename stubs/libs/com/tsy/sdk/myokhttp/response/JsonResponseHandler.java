package com.tsy.sdk.myokhttp.response;

import org.json.JSONObject;

// Replacement for MyOkHttp's JSON handler: called on the main thread with the parsed body or the failure.
public abstract class JsonResponseHandler {
    public abstract void onSuccess(int statusCode, JSONObject response);

    public abstract void onFailure(int statusCode, String error_msg);
}
