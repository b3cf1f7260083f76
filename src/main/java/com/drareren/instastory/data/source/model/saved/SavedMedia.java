/*
 * Wraps one entry of a saved-items list, unwrapping its "media" key into a PostItem from the post
 * model.
 */
package com.drareren.instastory.data.source.model.saved;

import com.drareren.instastory.data.source.model.post.PostItem;
import com.squareup.moshi.Json;

public class SavedMedia {

    @Json(name = "media")
    private PostItem postItem;

    public PostItem getPostItem() {
        return postItem;
    }

    public void setPostItem(PostItem postItem) {
        this.postItem = postItem;
    }
}
