/*
 * Cover media of a highlight in the graphql response, holding only the thumbnail image URL taken
 * from the thumbnail_src key.
 */
package com.drareren.instastory.data.source.model.highlightitem.graphql;

import com.squareup.moshi.Json;

public class CoverMedia {

    @Json(name = "thumbnail_src")
    private String thumbnailSource;

    public String getThumbnailSource() {
        return thumbnailSource;
    }

    public void setThumbnailSource(String thumbnailSource) {
        this.thumbnailSource = thumbnailSource;
    }
}
