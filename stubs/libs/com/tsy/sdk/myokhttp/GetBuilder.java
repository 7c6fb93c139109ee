/*
 * Builds a bare GET from the set URL alone.
 */
package com.tsy.sdk.myokhttp;

import okhttp3.OkHttpClient;
import okhttp3.Request;

// Replacement for MyOkHttp's GET builder.
public class GetBuilder extends RequestBuilder {
    GetBuilder(OkHttpClient client) {
        super(client);
    }

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    Request build() {
        return new Request.Builder().url(url).build();
    }
}
