/*
 * Resolves a StorySaverForInsta folder at the root of external storage, creating it when missing
 * and returning the storage root itself when creation fails.
 */
package com.drareren.instastory.utils;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

    public static File getStorySaverFolder() {
        File folder = new File(Environment.getExternalStorageDirectory().getPath()
                + File.separator + "StorySaverForInsta");
        if (!folder.exists()) {
            boolean created = folder.mkdirs();
            if (!created) {
                return new File(Environment.getExternalStorageDirectory().getPath());
            }
        }
        return folder;
    }

}
