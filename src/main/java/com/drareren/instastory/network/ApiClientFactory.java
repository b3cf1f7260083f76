/*
 * Builds OkHttp clients that apply a fixed header set to each request and then may redirect it to
 * another server. createHeadersInterceptor turns a flat name/value array into an interceptor, and
 * createClient adds it before sendToServer, so the headers are already set on the request that
 * sendToServer rewrites.
 */
package com.drareren.instastory.network;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Headers;
import okhttp3.Interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiClientFactory {

    /**
     * The one setting that points the app at another server: this system property, e.g.
     * http://127.0.0.1:8089, takes the place of www.instagram.com and i.instagram.com in every
     * request of these clients. Unset, requests go to the hosts they name.
     */
    public static final String SERVER_PROPERTY = "instastory.server";

    private static Response sendToServer(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl server = HttpUrl.parse(System.getProperty(SERVER_PROPERTY, ""));
        String host = request.url().host();
        if (server != null && (host.equals("www.instagram.com") || host.equals("i.instagram.com"))) {
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build();
        }
        return chain.proceed(request);
    }

    public static OkHttpClient createClient(Interceptor headersInterceptor) {
        return new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(120L, TimeUnit.SECONDS)
                .addInterceptor(headersInterceptor)
                .addInterceptor(ApiClientFactory::sendToServer)
                .build();
    }

    public static Interceptor createHeadersInterceptor(final String[] headers) {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Headers.of replaces all of the request's headers with the given pairs, and it
                // throws if the array has an odd length or holds a null.
                Request.Builder requestBuilder = buildRequest(chain);
                return chain.proceed(requestBuilder
                        .headers(Headers.of(headers))
                        .build());
            }

            private Request.Builder buildRequest(Interceptor.Chain chain) {
                return chain.request().newBuilder().method(chain.request().method(), chain.request().body());
            }
        };
    }
}
