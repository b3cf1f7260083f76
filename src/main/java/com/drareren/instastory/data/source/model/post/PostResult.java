/*
 * One page of a post feed reply. Moshi fills the item list, "next_max_id" as maxId and the
 * "more_available" flag, which defaults to false when the key is missing.
 */
package com.drareren.instastory.data.source.model.post;

import com.squareup.moshi.Json;

import java.util.List;

public class PostResult {

    @Json(name = "items")
    private List<PostItem> postItems;

    /**
     * Holds this page's "next_max_id" value as a String, or null when the key is absent.
     */
    @Json(name = "next_max_id")
    private String maxId;

    @Json(name = "more_available")
    private boolean moreAvailable;

    public String getMaxId() {
        return maxId;
    }

    public boolean getMoreAvailable() {
        return moreAvailable;
    }

    public List<PostItem> getPostItems() {
        return postItems;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public void setMoreAvailable(boolean moreAvailable) {
        this.moreAvailable = moreAvailable;
    }

    public void setPostItems(List<PostItem> postItems) {
        this.postItems = postItems;
    }
}
