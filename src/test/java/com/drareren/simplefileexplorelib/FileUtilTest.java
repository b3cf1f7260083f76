package com.drareren.simplefileexplorelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.drareren.instastory.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FileUtilTest extends AppTestCase {

    private static String path(String uri) {
        Context context = RuntimeEnvironment.getApplication();
        return FileUtil.getFullPathFromTreeUri(context, Uri.parse(uri));
    }

    @Test
    public void treeUrisOfPrimaryAndSecondaryStorageGiveAbsolutePaths() {
        String tree = "content://com.android.externalstorage.documents/tree/";
        String primary = Environment.getExternalStorageDirectory().getPath();

        assertEquals(primary + "/Download/Stories", path(tree + "primary%3ADownload%2FStories"));
        assertEquals(primary, path(tree + "primary%3A"));
        assertEquals("/storage/1A2B-3C4D/DCIM", path(tree + "1A2B-3C4D%3ADCIM"));
        assertEquals(primary + "/Movies", path(tree + "primary%3AMovies/document/primary%3AMovies"));
        assertNull(path("content://com.android.providers.downloads.documents/tree/downloads"));
    }
}
