/*
 * Moshi binding for one GraphQL story item, holding its timestamp plus lists of video and display
 * resources, each read from the JSON key in its annotation.
 */
package com.drareren.instastory.data.source.model.reelmedia.graphql;

import com.squareup.moshi.Json;

import java.util.List;

public class Item {

    /**
     * Primitive long, so a missing key leaves 0.
     */
    @Json(name = "taken_at_timestamp")
    private long takenAtTimeStamp;

    /**
     * Null when the JSON has no video_resources key, so null-check before iterating.
     */
    @Json(name = "video_resources")
    private List<VideoResources> videoResources = null;

    @Json(name = "display_resources")
    private List<DisplayResources> displayResources = null;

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

    public Item() {
    }
}
