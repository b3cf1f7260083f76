/*
 * Checks how StoryDownloader names a download by driving downloadFile against server.baseUrl() and
 * reading back what reached Robolectric's shadow DownloadManager. The first test covers
 * time-stamped names with prefix, suffix and default prefix. The second turns on the
 * duplicate-avoiding preference and expects names built from the URL's last segment.
 */
package com.drareren.instastory.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import com.drareren.instastory.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

public class StoryDownloaderTest extends AppTestCase {

    /**
     * Four digits, then five groups of an underscore and two digits, such as 1234_56_78_90_12_34,
     * so assertions pass whatever the clock reads.
     */
    private static final String TIME = "\\d{4}(_\\d{2}){5}";

    /** Downloads the stand-in's file and returns the request the download manager got. */
    private static ShadowDownloadManager.ShadowRequest download(String prefix, String suffix, String path) {
        // Each call starts a fresh StoryDownloader, so the prefix and suffix apply to this one URL
        // only.
        new StoryDownloader(RuntimeEnvironment.getApplication(), prefix, suffix).downloadFile(server.baseUrl() + path);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        // The download service is shared for the whole test and every call adds one request, so
        // getRequestCount() - 1 picks the request this call made.
        return shadowOf(downloads.getRequest(downloads.getRequestCount() - 1));
    }

    private static String fileName(String prefix, String suffix, String path) {
        File destination = new File(download(prefix, suffix, path).getDestination().getPath());
        // Besides returning the name, every fileName call checks that the file lands directly in
        // the storage location taken from AppPreferences.
        assertEquals(AppPreferences.getInstance().getStorageLocation(), destination.getParent());
        return destination.getName();
    }

    private static void assertName(String pattern, String name) {
        assertTrue(name, name.matches(pattern));
    }

    @Test
    public void namesFilesByTheTimeWithPrefixAndSuffix() {
        ShadowDownloadManager.ShadowRequest request = download("nora.lake", "Trips", "/media/red.jpg");
        assertEquals("Story Saver nora.lake", request.getTitle().toString());
        // The request description carries the file name: prefix, stamp, suffix and the URL's
        // extension.
        assertName("nora\\.lake_" + TIME + "_Trips\\.jpg", request.getDescription().toString());
        // A null suffix drops the suffix and its underscore, and the extension follows the URL,
        // here .mp4.
        assertName("nora\\.lake_" + TIME + "\\.mp4", fileName("nora.lake", null, "/media/clip.mp4"));
        // With a null prefix the name starts with StorySaver instead.
        assertName("StorySaver_" + TIME + "\\.jpg", fileName(null, null, "/media/red.jpg"));
    }

    @Test
    public void namesFilesByTheUrlWhenDuplicatesAreAvoided() {
        // This preference changes the scheme, so the expected names hold no time stamp and can be
        // compared exactly.
        AppPreferences.getInstance().setFixDuplicateFile(true);
        assertEquals("nora.lake_Trips_red.jpg", fileName("nora.lake", "Trips", "/media/red.jpg"));
        // An empty suffix is left out together with its underscore, the same as a null one.
        assertEquals("nora.lake_clip.mp4", fileName("nora.lake", "", "/media/clip.mp4"));
    }
}
