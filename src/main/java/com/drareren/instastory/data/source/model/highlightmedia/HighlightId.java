package com.drareren.instastory.data.source.model.highlightmedia;

import com.drareren.instastory.data.source.model.reelmedia.Item;
import com.squareup.moshi.Json;

import java.util.List;

/**
 * The reel that ReelsAdapter picks from the "highlight:<id>" map value. Its items are REST story
 * items; the list is null when "items" is missing.
 */
public class HighlightId {

    @Json(name = "items")
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
