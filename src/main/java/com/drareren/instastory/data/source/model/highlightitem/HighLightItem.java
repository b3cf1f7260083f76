package com.drareren.instastory.data.source.model.highlightitem;

import com.squareup.moshi.Json;

/**
 * One highlight of the REST tray. The id keeps its "highlight:" prefix as sent. Callers read the
 * cover without a null check, so cover_media must be present.
 */
public class HighLightItem {

    @Json(name = "id")
    private String id;

    @Json(name = "title")
    private String title;

    @Json(name = "cover_media")
    private CoverMedia coverMedia;

    public CoverMedia getCoverMedia() {
        return coverMedia;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
