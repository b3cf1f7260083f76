/*
 * Gives callers one static factory that returns a new MaterialAlertDialogBuilder for the given
 * context on every call.
 */
package com.drareren.instastory.utils;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class DialogBuilders {

    public static MaterialAlertDialogBuilder create(Context context) {
        return new MaterialAlertDialogBuilder(context);
    }
}
