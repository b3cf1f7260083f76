package com.drareren.instastory.utils;

import android.content.Context;

import c.a.b.c.r.b_2;

public class ManagerFactory {

    /**
     * Builds a new instance on every call, with nothing cached.
     */
    public static b_2 create(Context context) {
        return new b_2(context);
    }
}
