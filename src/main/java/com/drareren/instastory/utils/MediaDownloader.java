/*
 * Downloads a story image or video from a URL, saves it into shared media storage, then shares it
 * with its caption. On Android 10 and later, download takes the scoped path, which streams the
 * body straight into a pending MediaStore entry; otherwise it takes the legacy path, which writes
 * a temp file, has the media scanner index it and, if scanning gives no URI, copies the file into
 * MediaStore. An exception in the scoped path falls back to the legacy path. Network and disk work
 * run on the io scheduler and sharing runs on the main thread; all calls share one OkHttpClient.
 */
package com.drareren.instastory.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.storysaver.R;

import okio.BufferedSink;
import okio.Okio;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaDownloader {

    /**
     * A single client, so its connection pool and threads are reused across downloads.
     */
    private static final okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient();

    /**
     * Copies an already downloaded file into MediaStore on the io scheduler and shares the result
     * on the main thread.
     */
    private static void saveFileLegacy(Context context, String url, final UrlData urlData, String outputPath) {
        Observable.fromCallable(() -> copyFileToMediaStore(context, url, outputPath, urlData))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> shareMedia(context, urlData, uri));
    }

    /**
     * An HTTP failure is caught and logged, leaving the body null, so the method returns null and
     * nothing is shared. Exceptions after that point, or from the delete, are rethrown and send
     * downloadScoped to the legacy path.
     */
    private static Uri downloadToMediaStore(Context context, String url, UrlData urlData) throws Exception {
        try {
            Uri mediaContentUri = MediaStore.Images.Media.getContentUri("external");
            String relativePath = Environment.DIRECTORY_PICTURES;
            String mediaType = "image/jpeg";

            if (urlData.isHasVideo()) {
                mediaType = "video/mp4";
                mediaContentUri = MediaStore.Video.Media.getContentUri("external");
                relativePath = Environment.DIRECTORY_MOVIES;
            }

            final ContentResolver contentResolver = context.getContentResolver();
            // Removes entries from earlier downloads whose display name starts with temp_media,
            // since every download reuses that name.
            contentResolver.delete(mediaContentUri, "_display_name LIKE 'temp_media%'", null);

            okhttp3.ResponseBody response = null;

            try {
                okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
                okhttp3.Response reply = httpClient.newCall(request).execute();
                // A non-2xx status is turned into an exception so it is handled like a network
                // error.
                if (!reply.isSuccessful()) {
                    reply.close();
                    throw new IOException("HTTP " + reply.code());
                }
                response = reply.body();
            } catch (Exception e) {
                timber.log.Timber.e(e, "downloadMedia() error -> ");
            }

            if (response != null) {
                final ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "temp_media" + StoryDownloader.getFileExtension(url));
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mediaType);
                // For example, an image goes under Pictures/StorySaverForInsta and a video under
                // Movies/StorySaverForInsta.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath + File.separator + "StorySaverForInsta");
                // IS_PENDING 1 keeps the entry hidden from other apps until the bytes are written.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

                final Uri newUri = contentResolver.insert(mediaContentUri, contentValues);

                if (newUri == null) {
                    return null;
                }

                final OutputStream outputStream = contentResolver.openOutputStream(newUri);

                if (outputStream == null) {
                    return null;
                }

                // try-with-resources closes both ends, which flushes the sink before the entry is
                // published.
                try (okio.Source source = Okio.source(response.byteStream());
                     BufferedSink sink = Okio.buffer(Okio.sink(outputStream))) {
                    sink.writeAll(source);
                }

                contentValues.clear();
                // Clearing the pending flag publishes the finished file to other apps.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                contentResolver.update(newUri, contentValues, null, null);
                return newUri;
            }
        } catch (Exception e) {
            timber.log.Timber.e(e, "downloadMedia() error -> ");
            // downloadScoped then falls back to the file-based download.
            throw e;
        }

        return null;
    }

    /**
     * Writes the body to temp_media plus the URL's extension in the story saver folder, replacing
     * any earlier file, and returns that path; any exception returns null.
     */
    private static String downloadToTempFile(String url) {
        OutputStream outputStream = null;
        InputStream inputStream = null;

        String outputPath = StorageUtils.getStorySaverFolder() + File.separator + "temp_media" + StoryDownloader.getFileExtension(url);
        File outputFile = new File(outputPath);

        try {
            okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
            okhttp3.Response reply = httpClient.newCall(request).execute();
            if (!reply.isSuccessful()) {
                reply.close();
                throw new IOException("HTTP " + reply.code());
            }
            okhttp3.ResponseBody response = reply.body();

            if (response != null) {
                inputStream = response.byteStream();
                // false truncates rather than appends, so a previous temp file is overwritten.
                outputStream = new FileOutputStream(outputFile, false);

                okio.Source source = Okio.source(inputStream);
                BufferedSink sink = Okio.buffer(Okio.sink(outputStream));

                sink.writeAll(source);
                source.close();
                sink.close();
            }
        } catch (Exception e) {
            timber.log.Timber.e(e, "downloadMedia() error -> ");
            return null;
        } finally {
            // Closes the raw streams again in case the copy threw before the Okio wrappers were
            // closed; errors from closing are ignored.
            try {
                if (outputStream != null)
                    outputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException ignored) {

            }
        }

        // Returns the path only when the file is present on disk.
        if (outputFile.exists()) {
            return outputFile.getPath();
        }

        return null;
    }

    /**
     * Builds the caption from the user name and, when present, the post caption joined by a dots
     * string, then starts the share chooser on the main thread; a null URI shares nothing.
     */
    private static void shareMedia(Context context, final UrlData urlData, Uri uri) {
        Observable.fromCallable(() -> {
            if (uri != null) {
                String caption = context.getString(R.string.caption, urlData.getUserName());
                if (!TextUtils.isEmpty(urlData.getCaption())) {
                    caption = caption + context.getString(R.string.dots_character) + urlData.getCaption();
                }
                if (urlData.isHasVideo()) {
                    ShareUtils.shareVideo(context, uri, caption);
                } else {
                    ShareUtils.shareImage(context, uri, caption);
                }
            }
            return null;
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Entry point; unsubscribing the returned Subscription drops the result of the work in
     * progress.
     */
    public static Subscription download(Context context, String url, final UrlData urlData) {
        if (AppUtils2.isAndroid10OrLater()) {
            return downloadScoped(context, url, urlData);
        } else {
            return downloadLegacy(context, url, urlData);
        }
    }

    private static Subscription downloadLegacy(Context context, String url, final UrlData urlData) {
        return Observable.fromCallable(() -> downloadToTempFile(url))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(outputPath -> {
                    // Null or empty means the download failed, so nothing is scanned or shared.
                    if (!TextUtils.isEmpty(outputPath)) {
                        MediaScannerConnection.scanFile(
                                context,
                                new String[]{outputPath},
                                null,
                                (path, uri) -> {
                                    // The scanner callback gives a content URI when indexing
                                    // worked; a null URI falls back to copying the file into
                                    // MediaStore directly.
                                    if (uri != null) {
                                        shareMedia(context, urlData, uri);
                                    } else {
                                        saveFileLegacy(context, url, urlData, outputPath);
                                    }
                                });
                    }
                }, error -> {
                    // An error ends the chain after it is printed, and nothing is shared.
                    error.printStackTrace();
                });
    }

    /**
     * Errors from downloadToMediaStore restart the work with downloadLegacy, so a failed
     * MediaStore write still gets a file-based attempt.
     */
    private static Subscription downloadScoped(Context context, String url, final UrlData urlData) {
        return Observable.fromCallable(() -> downloadToMediaStore(context, url, urlData))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> shareMedia(context, urlData, uri), error -> downloadLegacy(context, url, urlData));
    }

    /**
     * Inserts a new image or video entry named temp_media plus the URL's extension, copies the
     * file at inputPath into it and returns its URI; if the insert, open or copy fails, it returns
     * null.
     */
    private static Uri copyFileToMediaStore(Context context, String url, String inputPath, final UrlData urlData) {
        try {
            Uri mediaContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String mediaType = "image/jpeg";

            if (urlData.isHasVideo()) {
                mediaType = "video/mp4";
                mediaContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }

            final ContentResolver contentResolver = context.getContentResolver();
            final ContentValues contentValues = new ContentValues();
            final String displayName = "temp_media" + StoryDownloader.getFileExtension(url);
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mediaType);

            final Uri newUri = contentResolver.insert(mediaContentUri, contentValues);

            if (newUri == null) {
                return null;
            }

            final OutputStream outputStream = contentResolver.openOutputStream(newUri);

            if (outputStream == null) {
                return null;
            }

            try (okio.Source source = Okio.source(new FileInputStream(new File(inputPath)));
                 BufferedSink sink = Okio.buffer(Okio.sink(outputStream))) {
                sink.writeAll(source);
            }
            return newUri;
        } catch (Exception e) {
            timber.log.Timber.e("createUriLegacy() error save file -> ");
            return null;
        }
    }
}
