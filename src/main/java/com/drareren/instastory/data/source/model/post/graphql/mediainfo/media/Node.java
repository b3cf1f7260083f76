/*
 * Moshi binding for one media node, holding its display URL, its video flag and its video URL,
 * each read from the snake_case key named in its annotation.
 */
package com.drareren.instastory.data.source.model.post.graphql.mediainfo.media;

import com.squareup.moshi.Json;

@SuppressWarnings("SpellCheckingInspection")
public class Node {

    @Json(name = "display_url")
    private String displayUrl;

    /**
     * Boxed, so a missing key leaves null; unboxing getVideo() into a boolean then throws
     * NullPointerException.
     */
    @Json(name = "is_video")
    private Boolean isVideo;

    @Json(name = "video_url")
    private String videoUrl;

    public String getDisplayUrl() {
        return displayUrl;
    }

    public Boolean getVideo() {
        return isVideo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public void setVideo(Boolean video) {
        isVideo = video;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Node() {
    }
}
