/*
 * Holds the post list and paging cursors across activity recreation: maxId for the paged path, and
 * endCursor and hasNextPage for GraphQL.
 */
package com.drareren.instastory.taskposts;

import androidx.lifecycle.ViewModel;

import com.drareren.instastory.data.source.model.post.PostData;

import java.util.ArrayList;
import java.util.List;

public class PostMediaViewModel extends ViewModel {
    public List<PostData> posts = new ArrayList<>();
    public String maxId = "";
    public boolean useGraphQL, hasNextPage;
    public String endCursor;
}
