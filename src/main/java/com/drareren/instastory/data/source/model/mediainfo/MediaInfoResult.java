package com.drareren.instastory.data.source.model.mediainfo;

import com.drareren.instastory.data.source.model.reelmedia.Item;
import com.squareup.moshi.Json;

import java.util.List;

/**
 * Media-info response. Each entry is read like a story item; callers take the first entry's
 * first video version, so an empty list throws there.
 */
public class MediaInfoResult {

    @Json(name = "items")
    private List<Item> itemList;

    public List<Item> getItemList() {
        return itemList;
    }
}
