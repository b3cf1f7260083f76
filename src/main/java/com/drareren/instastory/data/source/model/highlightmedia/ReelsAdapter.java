/*
 * Moshi @FromJson adapter that builds a Reels from a JSON object received as a map, in which the
 * entry key carries the highlight id. It picks that key and decodes the entry under it with a
 * HighlightId adapter taken from a plain Moshi instance.
 */
package com.drareren.instastory.data.source.model.highlightmedia;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Map;

public class ReelsAdapter {

    private JsonAdapter<HighlightId> adapter;

    public ReelsAdapter() {
        adapter = new Moshi.Builder().build().adapter(HighlightId.class);
    }

    @FromJson
    public Reels reelsFromJson(Map<String, Object> map) {

        // The reel is keyed by "highlight:<id>"; fall back to plain "highlight" if none matches
        String highLightKey = "highlight";

        // The first matching key wins; for a key "highlight:17", that entry is the one decoded.
        for (String key : map.keySet()) {
            if (key.matches(HighlightItemKey.HIGHLIGHT_KEY)) {
                highLightKey = key;
                break;
            }
        }

        Reels reels = new Reels();
        reels.setHighlightId(adapter.fromJsonValue(map.get(highLightKey)));
        return reels;
    }
}
