/*
 * Holds one page of saved items from a non-GraphQL response, together with the paging values that
 * a caller reads to ask for more.
 */
package com.drareren.instastory.data.source.model.saved;

import com.squareup.moshi.Json;

import java.util.List;

public class SavedResult {

    /**
     * Named maxId although the JSON key is "next_max_id"; only the annotation links the two.
     */
    @Json(name = "next_max_id")
    private String maxId;

    /**
     * Primitive boolean, so an absent key reads as false.
     */
    @Json(name = "more_available")
    private boolean moreAvailable;

    @Json(name = "items")
    private List<SavedMedia> savedItems;

    public String getMaxId() {
        return maxId;
    }

    public boolean getMoreAvailable() {
        return moreAvailable;
    }

    public List<SavedMedia> getSavedItems() {
        return savedItems;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public void setMoreAvailable(boolean moreAvailable) {
        this.moreAvailable = moreAvailable;
    }

    public void setSavedItems(List<SavedMedia> savedItems) {
        this.savedItems = savedItems;
    }
}
