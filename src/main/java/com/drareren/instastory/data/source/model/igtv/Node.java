/*
 * One timeline entry as read by Moshi: an id, a shortcode, a video flag, a time from
 * "taken_at_timestamp" and a thumbnail source URL. The primitive fields fall back to false and 0
 * when their keys are absent, and the String fields to null.
 */
package com.drareren.instastory.data.source.model.igtv;

import com.squareup.moshi.Json;

public class Node {

    @Json(name = "id")
    private String id;

    @Json(name = "is_video")
    private boolean isVideo;

    @Json(name = "shortcode")
    private String shortcode;

    /**
     * Package-private, unlike the other fields, but Moshi still binds it through the Json name.
     */
    @Json(name = "taken_at_timestamp")
    long takenAt;

    @Json(name = "thumbnail_src")
    private String thumbnailSource;

    public String getId() {
        return id;
    }

    public String getShortcode() {
        return shortcode;
    }

    public long getTakenAt() {
        return takenAt;
    }

    public String getThumbnailSource() {
        return thumbnailSource;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }

    public void setTakenAt(long takenAt) {
        this.takenAt = takenAt;
    }

    public void setThumbnailSource(String thumbnailSource) {
        this.thumbnailSource = thumbnailSource;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }
}
