package com.drareren.instastory.network;

import e.b0;
import e.d0;
import e.f0;
import e.w;
import e.y;

import java.util.concurrent.TimeUnit;

public class ApiClientFactory {

    public static b0 createClient(y headersInterceptor) {
        return new b0.a_2()
                .c(15L, TimeUnit.SECONDS)
                .I(60L, TimeUnit.SECONDS)
                .H(120L, TimeUnit.SECONDS)
                .a(headersInterceptor)
                .b();
    }

    public static y createHeadersInterceptor(final String[] headers) {
        return new y() {
            @Override
            public f0 a(y.a_2 chain) {
                d0.a_2 requestBuilder = buildRequest(chain);
                return chain.a(requestBuilder
                        .c(w.i(headers))
                        .a());
            }

            private d0.a_2 buildRequest(y.a_2 chain) {
                return chain.d().h().d(chain.d().g(), chain.d().a());
            }
        };
    }
}
