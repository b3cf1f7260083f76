package com.drareren.instastory.data.source.model.reelmedia.graphql;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * One reel of the GraphQL reels_media list. The items list is null when "items" is missing.
 */
public class ReelsMedia {

    @Json(name = "items")
    private List<Item> itemList;

    public List<Item> getItemList() {
        return itemList;
    }
}
