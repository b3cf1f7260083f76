package com.drareren.instastory.tasksaved;

import androidx.lifecycle.ViewModel;

import com.drareren.instastory.data.source.model.post.PostData;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging state of the saved posts, kept across recreation.
 */
public class SavedMediaViewModel extends ViewModel {

    /**
     * Every post loaded so far; the parsers append to this same list.
     */
    public List<PostData> posts = new ArrayList<>();

    /**
     * The API's next max_id; empty or null when the API side has no more pages.
     */
    public String maxId;

    /**
     * The GraphQL end cursor of the last page; null before the first GraphQL page.
     */
    public String endCursor;

    /**
     * Whether GraphQL has a next page.
     */
    public boolean hasNextPage;

    /**
     * True once loading goes through GraphQL instead of the API.
     */
    public boolean useGraphQL;
}
