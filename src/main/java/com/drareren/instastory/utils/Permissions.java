/*
 * Storage read and write permissions grouped for a single runtime permission request.
 */
package com.drareren.instastory.utils;

import android.Manifest;

public class Permissions {
    public static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
