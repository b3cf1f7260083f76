package com.drareren.instastory.data.source.model.reelmedia;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * Image sizes of an item. Callers index the list at 0 (original) and near the end (preview), so
 * it must hold at least one entry. Null when "candidates" is absent.
 */
public class ImageVersions2 {

    @Json(name = "candidates")
    private List<Candidate> candidates;

    public List<Candidate> getCandidates() {
        return candidates;
    }
}
