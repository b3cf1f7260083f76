/*
 * Keeps the app's user settings, a cookies string and a premium flag in one private
 * SharedPreferences file, reached through one shared instance. Callers get the instance with
 * getInstance() and must call init(Context) before any getter or setter, because every accessor
 * dereferences the preferences field that only init assigns. Each getter supplies its own default
 * when its key was never written, and each setter writes one key through an editor. The storage
 * location is the one value whose default is worked out from the device's public folders at read
 * time.
 */
package com.drareren.instastory.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class AppPreferences {

    /**
     * Keys under which each setting is stored; changing a string orphans values already saved
     * under the old key, and the matching getter then returns its default.
     */
    private final String premiumVersionKey = "PREMIUM_VERSION";
    private final String nightModeKey = "NIGHT_MODE";
    private final String storageUriFolderKey = "STORAGE_URI_FOLDER";
    private final String storageLocationKey = "STORAGE_LOCATION";
    private final String sortStoryByKey = "SORT_STORY_BY";
    private final String openBookmarkFirstKey = "OPEN_BOOKMARK_FIRST";
    private final String autoPlayVideoKey = "AUTO_PLAY_VIDEO";
    private final String sortMediaByKey = "SORT_MEDIA_BY";
    private final String fixDuplicateFileKey = "FIX_DUPLICATE_FILE_WHEN_DOWNLOADING";
    private final String sortBookmarkByKey = "SORT_BOOKMARK_BY";
    private final String showLastPostTimeKey = "SHOW_LAST_POST_TIME";
    private final String openFirstScreenActionKey = "OPEN_FIRST_SCREEN_ACTION";
    private final String mediaHighQualityKey = "MEDIA_HIGH_QUALITY";
    private final String fixStoryNotFoundKey = "FIX_STORY_OR_MEDIA_NOT_FOUND";
    private final String useLocalSearchKey = "USE_LOCAL_SEARCH";

    /**
     * Null until init runs, so an accessor called before that throws NullPointerException.
     */
    private SharedPreferences preferences;

    public AppPreferences() {

    }

    public static AppPreferences getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded, and INSTANCE built, on the first getInstance() call; JVM class
     * initialization makes that creation run once even when several threads race.
     */
    private static class SingletonHolder {
        static volatile AppPreferences INSTANCE = new AppPreferences();
    }

    /**
     * Only the first call opens the file; later calls keep that handle and ignore their context,
     * so any context will do as long as one call happens before use.
     */
    public void init(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("instagramloginweb", Context.MODE_PRIVATE);
        }
    }

    public void setShowLastPostTime(boolean showLastPostTime) {
        preferences.edit().putBoolean(showLastPostTimeKey, showLastPostTime).apply();
    }


    public void setSortMediaBy(int sortMediaBy) {
        preferences.edit().putInt(sortMediaByKey, sortMediaBy).apply();
    }

    public void setSortStoryBy(int sortStoryBy) {
        preferences.edit().putInt(sortStoryByKey, sortStoryBy).apply();
    }

    public void setStorageUriFolder(String storageUriFolder) {
        preferences.edit().putString(storageUriFolderKey, storageUriFolder).apply();
    }

    public boolean isAutoPlayVideo() {
        return preferences.getBoolean(autoPlayVideoKey, false);
    }

    public int getSortBookmarkBy() {
        return preferences.getInt(sortBookmarkByKey, 0);
    }

    private static final String PREF_COOKIES = "COOKIES";


    /**
     * Returns null when no cookies have been saved.
     */
    public String getCookies() {
        return preferences.getString(PREF_COOKIES, null);
    }

    /**
     * True sends user searches to the web search first instead of the API search.
     */
    public boolean isUseGraphQLSearch() {
        return preferences.getBoolean(useLocalSearchKey, false);
    }

    public boolean isFixDuplicateFile() {
        return preferences.getBoolean(fixDuplicateFileKey, false);
    }

    public boolean isFixStoryNotFound() {
        return preferences.getBoolean(fixStoryNotFoundKey, false);
    }

    /**
     * The fallback path is recomputed on every call but returned only when no location has been
     * stored; once setStorageLocation writes a value, the fallback is no longer used.
     */
    public String getStorageLocation() {

        String defaultStoragePath;

        // When isAndroid10OrLater() is true the default is the public Downloads folder, whether or
        // not it exists.
        if (AppUtils2.isAndroid10OrLater()) {
            defaultStoragePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        } else {
            // Otherwise the first existing folder in the order Pictures, DCIM, Downloads, Movies
            // wins; with no Pictures folder but an existing DCIM, DCIM is used, and if none exist
            // the external storage root is the default.
            if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).exists()) {
                defaultStoragePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
            } else if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).exists()) {
                defaultStoragePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
            } else if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).exists()) {
                defaultStoragePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
            } else if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).exists()) {
                defaultStoragePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath();
            } else {
                defaultStoragePath = Environment.getExternalStorageDirectory().getPath();
            }
        }


        return preferences.getString(storageLocationKey, defaultStoragePath);
    }

    public int getNightMode() {
        // Defaults to 1, unlike the other integer settings here, which default to 0.
        return preferences.getInt(nightModeKey, 1);
    }

    public boolean isOpenBookmarkFirst() {
        return preferences.getBoolean(openBookmarkFirstKey, false);
    }


    public int getOpenFirstScreenAction() {
        return preferences.getInt(openFirstScreenActionKey, 0);
    }

    public boolean isPremiumVersion() {
        // False until setPremiumVersion(true) is called; this class does not consult billing
        // itself.
        return preferences.getBoolean(premiumVersionKey, false);
    }

    public boolean isShowLastPostTime() {
        return preferences.getBoolean(showLastPostTimeKey, false);
    }

    public int getSortMediaBy() {
        return preferences.getInt(sortMediaByKey, 0);
    }

    public int getSortStoryBy() {
        return preferences.getInt(sortStoryByKey, 0);
    }

    public String getStorageUriFolder() {
        // Null when no folder has been stored, so callers must handle that case.
        return preferences.getString(storageUriFolderKey, null);
    }

    public void setAutoPlayVideo(boolean autoPlayVideo) {
        preferences.edit().putBoolean(autoPlayVideoKey, autoPlayVideo).apply();
    }

    public void setSortBookmarkBy(int sortBookmarkBy) {
        preferences.edit().putInt(sortBookmarkByKey, sortBookmarkBy).apply();
    }

    public void setCookies(String cookies) {
        preferences.edit().putString(PREF_COOKIES, cookies).apply();
    }


    public void setFixDuplicateFile(boolean fixDuplicateFile) {
        preferences.edit().putBoolean(fixDuplicateFileKey, fixDuplicateFile).apply();
    }

    public void setFixStoryNotFound(boolean fixStoryNotFound) {
        preferences.edit().putBoolean(fixStoryNotFoundKey, fixStoryNotFound).apply();
    }

    /**
     * Stored verbatim; StoryDownloader also calls this to record the Pictures folder when the
     * stored one is missing.
     */
    public void setStorageLocation(String pathLocation) {
        preferences.edit().putString(storageLocationKey, pathLocation).apply();
    }

    /**
     * Uses commit(), which writes to disk before returning, where every other setter here uses the
     * asynchronous apply(); the annotation silences the lint warning about that.
     */
    @SuppressLint("ApplySharedPref")
    public void setNightMode(int mode) {
        preferences.edit().putInt(nightModeKey, mode).commit();
    }

    public void setOpenBookmarkFirst(boolean openBookmarkFirst) {
        preferences.edit().putBoolean(openBookmarkFirstKey, openBookmarkFirst).apply();
    }

    public void setOpenFirstScreenAction(int openFirstScreenAction) {
        preferences.edit().putInt(openFirstScreenActionKey, openFirstScreenAction).apply();
    }

    public void setPremiumVersion(boolean premiumVersion) {
        preferences.edit().putBoolean(premiumVersionKey, premiumVersion).apply();
    }

}
