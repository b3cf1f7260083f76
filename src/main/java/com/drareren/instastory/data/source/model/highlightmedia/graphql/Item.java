/*
 * One media item of a highlight reel from the graphql response, holding the image renditions, the
 * optional video renditions and the time it was taken, each read by Moshi from its own JSON key.
 */
package com.drareren.instastory.data.source.model.highlightmedia.graphql;

import com.squareup.moshi.Json;

import java.util.List;

public class Item {

    @Json(name = "display_resources")
    private List<DisplayResources> displayResources;

    /**
     * This is a primitive long, so a missing taken_at_timestamp key leaves 0 rather than null.
     */
    @Json(name = "taken_at_timestamp")
    private long takenAtTimeStamp;

    /**
     * Null when the key is missing, so callers must check it before use.
     */
    @Json(name = "video_resources")
    private List<VideoResources> videoResources;

    public List<DisplayResources> getDisplayResources() {
        return displayResources;
    }

    public long getTakenAtTimeStamp() {
        return takenAtTimeStamp;
    }

    public List<VideoResources> getVideoResources() {
        return videoResources;
    }

    public void setDisplayResources(List<DisplayResources> displayResources) {
        this.displayResources = displayResources;
    }

    public void setTakenAtTimeStamp(long takenAtTimeStamp) {
        this.takenAtTimeStamp = takenAtTimeStamp;
    }

    public void setVideoResources(List<VideoResources> videoResources) {
        this.videoResources = videoResources;
    }
}
