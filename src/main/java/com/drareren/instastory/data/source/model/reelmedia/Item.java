/*
 * Moshi binding for one story item: its capture time, image versions, video versions and audio
 * flag, each read from the JSON key named in its annotation.
 */
package com.drareren.instastory.data.source.model.reelmedia;

import com.squareup.moshi.Json;

import java.util.List;

@SuppressWarnings("unused")
public class Item {

    /**
     * Primitive long, so an item without taken_at reads as 0 rather than null.
     */
    @Json(name = "taken_at")
    private long takenAt;

    @Json(name = "image_versions2")
    private ImageVersions2 imageVersions2;

    /**
     * Stays null when the JSON has no video_versions key, so callers must check before iterating.
     */
    @Json(name = "video_versions")
    private List<VideoVersion> videoVersions = null;

    @Json(name = "has_audio")
    private boolean hasAudio = false;

    public boolean getHasAudio() {
        return hasAudio;
    }

    public ImageVersions2 getImageVersions2() {
        return imageVersions2;
    }

    public long getTakenAt() {
        return takenAt;
    }

    public List<VideoVersion> getVideoVersions() {
        return videoVersions;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setImageVersions2(ImageVersions2 imageVersions2) {
        this.imageVersions2 = imageVersions2;
    }

    public void setTakenAt(long takenAt) {
        this.takenAt = takenAt;
    }

    public void setVideoVersions(List<VideoVersion> videoVersions) {
        this.videoVersions = videoVersions;
    }

    public Item() {
    }
}
