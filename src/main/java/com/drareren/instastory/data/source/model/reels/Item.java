package com.drareren.instastory.data.source.model.reels;

import com.squareup.moshi.Json;

/**
 * One entry of the clips page. The reel itself is nested under "media"; null when that key is
 * missing.
 */
public class Item {

    @Json(name = "media")
    private Media media;

    public Media getMedia() {
        return media;
    }
}
