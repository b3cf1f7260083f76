package com.drareren.instastory.data.source.model.mediainfo.graphql;

import com.squareup.moshi.Json;

/**
 * The shortcode lookup result. Only the video URL is read; null when "video_url" is absent
 * (photos).
 */
public class ShortcodeMedia {

    @Json(name = "video_url")
    private String url;

    public String getUrl() {
        return url;
    }
}
