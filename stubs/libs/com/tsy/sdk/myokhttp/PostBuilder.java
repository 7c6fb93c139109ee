package com.tsy.sdk.myokhttp;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

// Replacement for MyOkHttp's POST builder: the body is the given JSON text, sent as application/json.
public class PostBuilder extends RequestBuilder {
    private String json;

    PostBuilder(OkHttpClient client) {
        super(client);
    }

    public PostBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostBuilder jsonParams(String json) {
        this.json = json;
        return this;
    }

    @Override
    Request build() {
        return new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
    }
}
