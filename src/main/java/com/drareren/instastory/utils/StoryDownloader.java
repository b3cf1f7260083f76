/*
 * Hands story media URLs to the system DownloadManager, one request per downloadFile call. The
 * constructor fixes the naming scheme: it reads the duplicate-file setting from AppPreferences
 * once and builds a timestamp pattern from the prefix and optional suffix. Each download takes its
 * file name from that pattern or from the URL, and its folder from the stored storage location,
 * which is replaced by Pictures and saved when missing and isAndroid10OrLater() is false.
 */
package com.drareren.instastory.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.drareren.storysaver.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StoryDownloader {

    private DownloadManager downloadManager;
    private String prefix;
    private String suffix;
    private Context context;
    /**
     * Read once at construction, so a later change to the setting applies only to new instances.
     */
    private boolean useCustomName;
    private SimpleDateFormat dateFormat;

    @SuppressLint("WrongConstant")
    public StoryDownloader(Context context, String prefix, String suffix) {
        this.context = context;
        this.prefix = prefix;
        this.suffix = suffix;

        useCustomName = AppPreferences.getInstance().isFixDuplicateFile();

        if (TextUtils.isEmpty(suffix)) {
            initDateFormat();
        } else {
            initDateFormatWithSuffix();
        }

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private void initDateFormatWithSuffix() {
        try {
            if (!TextUtils.isEmpty(suffix)) {
                // Prefix and suffix become quoted literals around the timestamp: prefix abc and
                // suffix xyz give abc_, then year_month_day_hour_minute_second, then _xyz. An
                // apostrophe in either can close the quote early and make the pattern invalid,
                // which the catch turns into the StorySaver_ pattern.
                dateFormat = new SimpleDateFormat("'" + prefix + "_'yyyy_MM_dd_HH_mm_ss_'" + suffix + "'", Locale.getDefault());
            } else {
                dateFormat = new SimpleDateFormat("'" + prefix + "_'yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            dateFormat = new SimpleDateFormat("'StorySaver_'yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
        }
    }

    private void initDateFormat() {
        try {
            // An empty or null prefix falls back to the StorySaver_ name.
            if (!TextUtils.isEmpty(prefix)) {
                dateFormat = new SimpleDateFormat("'" + prefix + "_'yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
            } else {
                dateFormat = new SimpleDateFormat("'StorySaver_'yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            dateFormat = new SimpleDateFormat("'StorySaver_'yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
        }
    }


    /**
     * Matches by substring anywhere in the URL, checking .mp4, .jpg, .png and .webp in that order,
     * so a.jpg?f=b.mp4 yields .mp4; no match returns null.
     */
    public static String getFileExtension(String url) {
        String extension = null;

        if (url.contains(".mp4")) {
            extension = ".mp4";
        } else if (url.contains(".jpg")) {
            extension = ".jpg";
        } else if (url.contains(".png")) {
            extension = ".png";
        } else if (url.contains(".webp")) {
            extension = ".webp";
        }

        return extension;
    }

    public void downloadFile(String imageUrl) {
        Uri download_uri = Uri.parse(imageUrl);
        DownloadManager.Request request = new DownloadManager.Request(download_uri);

        String title = context.getResources().getString(R.string.app_name) + " " + prefix;

        // With no matching extension, the null is appended as the text null. This timestamp name
        // is replaced below when useCustomName is set.
        String fileName = dateFormat.format(new Date()) + getFileExtension(imageUrl);

        // Custom names drop the timestamp and reuse the name guessed from the URL, so repeated
        // downloads of one URL get the same name.
        if (useCustomName) {
            if (!TextUtils.isEmpty(suffix)) {
                fileName = prefix + "_" + suffix + "_" + URLUtil.guessFileName(imageUrl, null, null);
            } else {
                fileName = prefix + "_" + URLUtil.guessFileName(imageUrl, null, null);
            }
        }

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(true)
                .setTitle(title)
                .setDescription(fileName);

        if (!AppUtils2.isAndroid10OrLater()) {
            request.setVisibleInDownloadsUi(true).allowScanningByMediaScanner();
        }

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        try {

            AppPreferences appPreferences = AppPreferences.getInstance();
            String storageLocation = appPreferences.getStorageLocation();

            File destination;

            if (AppUtils2.isAndroid10OrLater()) {
                destination = new File(storageLocation, fileName);
            } else {

                // A missing folder is swapped for public Pictures and saved, so later downloads go
                // there directly; when isAndroid10OrLater() is true the stored path is used even
                // if it does not exist.
                if (!new File(storageLocation).exists()) {
                    storageLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                    destination = new File(storageLocation, fileName);
                    appPreferences.setStorageLocation(storageLocation);
                } else {
                    destination = new File(storageLocation, fileName);
                }
            }

            request.setDestinationUri(Uri.fromFile(destination));
            downloadManager.enqueue(request);
        } catch (Exception e) {
            timber.log.Timber.e("Error download file -> %s", e.getMessage());
        }
    }

    /**
     * Only the title and custom names see the new prefix; the timestamp pattern keeps the prefix
     * given to the constructor.
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
