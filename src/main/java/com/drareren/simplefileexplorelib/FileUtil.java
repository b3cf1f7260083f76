package com.drareren.simplefileexplorelib;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * Turns a folder picked with the system folder picker (a document tree URI such as
 * content://com.android.externalstorage.documents/tree/primary%3ADownload) into an absolute path.
 */
public final class FileUtil {

    private static final String PRIMARY_VOLUME = DocumentsContract.EXTERNAL_STORAGE_PRIMARY_EMULATED_ROOT_ID;

    private FileUtil() {
    }

    /**
     * "primary:Download/Stories" gives the shared storage's Download/Stories folder; another
     * volume, e.g. "1A2B-3C4D:DCIM", gives that folder on the volume's mount point. Null when the
     * URI is not a tree of the external storage provider.
     */
    public static String getFullPathFromTreeUri(Context context, Uri treeUri) {
        if (treeUri == null || !DocumentsContract.EXTERNAL_STORAGE_PROVIDER_AUTHORITY.equals(treeUri.getAuthority())) {
            return null;
        }
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        int separator = documentId.indexOf(':');
        String volumeId = separator < 0 ? documentId : documentId.substring(0, separator);
        String relativePath = separator < 0 ? "" : documentId.substring(separator + 1);

        String volumePath = getVolumePath(context, volumeId);
        if (relativePath.isEmpty()) {
            return volumePath;
        }
        return volumePath + File.separator + relativePath;
    }

    private static String getVolumePath(Context context, String volumeId) {
        if (PRIMARY_VOLUME.equals(volumeId)) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            for (StorageVolume volume : storageManager.getStorageVolumes()) {
                if (volumeId.equals(volume.getUuid()) && volume.getDirectory() != null) {
                    return volume.getDirectory().getPath();
                }
            }
        }
        // Removable volumes are mounted under /storage by their id.
        return "/storage/" + volumeId;
    }
}
