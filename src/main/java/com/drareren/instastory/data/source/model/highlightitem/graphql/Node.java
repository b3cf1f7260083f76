/*
 * One highlight reel node from the graphql response, giving its id, title and cover media, each
 * mapped by Moshi from the matching JSON key.
 */
package com.drareren.instastory.data.source.model.highlightitem.graphql;

import com.squareup.moshi.Json;

public class Node {

    /**
     * Nested object whose thumbnail source gives the cover image URL; it is null if the key is
     * absent.
     */
    @Json(name = "cover_media")
    private CoverMedia coverMedia;

    @Json(name = "id")
    private String id;

    @Json(name = "title")
    private String title;

    public CoverMedia getCoverMedia() {
        return coverMedia;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setCoverMedia(CoverMedia coverMedia) {
        this.coverMedia = coverMedia;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
