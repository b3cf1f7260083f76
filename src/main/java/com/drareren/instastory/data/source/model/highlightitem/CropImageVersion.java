package com.drareren.instastory.data.source.model.highlightitem;

import com.squareup.moshi.Json;

/**
 * Cropped cover of a highlight. Its URL is the cover shown in the highlight row.
 */
public class CropImageVersion {

    @Json(name = "url")
    private String coverUrl;

    public String getCoverUrl() {
        return coverUrl;
    }
}
