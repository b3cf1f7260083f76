/*
 * Describes one media item with its display resources, a video flag and a video URL, as Moshi
 * decodes them from snake_case keys.
 */
package com.drareren.instastory.data.source.model.saved.graphql.mediainfo.media;

import com.squareup.moshi.Json;

import java.util.List;

public class Node {

    @Json(name = "display_resources")
    private List<DisplayResources> displayResourcesList;

    /**
     * A Boolean wrapper, so an absent "is_video" key leaves null; unboxing the result of getVideo
     * without a check then throws NullPointerException.
     */
    @Json(name = "is_video")
    private Boolean isVideo;

    @Json(name = "video_url")
    private String videoUrl;

    public List<DisplayResources> getDisplayResourcesList() {
        return displayResourcesList;
    }

    public Boolean getVideo() {
        return isVideo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setDisplayResourcesList(List<DisplayResources> displayResourcesList) {
        this.displayResourcesList = displayResourcesList;
    }

    public void setVideo(Boolean video) {
        isVideo = video;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
