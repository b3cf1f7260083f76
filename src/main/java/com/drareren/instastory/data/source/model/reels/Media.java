/*
 * Moshi binding for one media entry in the reels response, with the same four fields and JSON keys
 * as the reelmedia Item: capture time, image versions, video versions and audio flag.
 */
package com.drareren.instastory.data.source.model.reels;

import com.squareup.moshi.Json;

import java.util.List;

public class Media {

    @Json(name = "taken_at")
    private long takenAt;

    @Json(name = "image_versions2")
    private ImageVersions2 imageVersions2;

    /**
     * Left null when video_versions is absent, so callers must null-check it before use.
     */
    @Json(name = "video_versions")
    private List<VideoVersion> videoVersions = null;

    /**
     * Stays false when has_audio is absent.
     */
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
}
