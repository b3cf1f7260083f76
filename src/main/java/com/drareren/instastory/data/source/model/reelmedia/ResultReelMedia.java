package com.drareren.instastory.data.source.model.reelmedia;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * A user's current stories. The list is null, not empty, when "items" is missing.
 */
public class ResultReelMedia {

    @Json(name = "items")
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
