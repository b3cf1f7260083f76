/*
 * Top-level wrapper for a saved-media GraphQL reply, whose "graphql" key Moshi decodes into a
 * single GraphQL object.
 */
package com.drareren.instastory.data.source.model.saved.graphql;

import com.squareup.moshi.Json;

public class GraphQLMediaSavedResult {

    @Json(name = "graphql")
    private GraphQL graphQL;

    public GraphQL getGraphQL() {
        return graphQL;
    }

    public void setGraphQL(GraphQL graphQL) {
        this.graphQL = graphQL;
    }
}
