package com.tsy.sdk.myokhttp;

import okhttp3.OkHttpClient;

// Replacement for MyOkHttp (com.tsy.sdk.myokhttp): wraps an OkHttp client and hands out request builders.
public class MyOkHttp {
    private final OkHttpClient client;

    public MyOkHttp(OkHttpClient client) {
        this.client = client;
    }

    public PostBuilder post() {
        return new PostBuilder(client);
    }

    public GetBuilder get() {
        return new GetBuilder(client);
    }
}
