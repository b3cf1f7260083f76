/*
 * Top-level Moshi target for a response whose "graphql" member is decoded into a GraphQL object
 * holding the profile.
 */
package com.drareren.instastory.data.source.model.bigprofile.graphql;

import com.squareup.moshi.Json;

public class GraphQLBigProfileResult {

    @Json(name = "graphql")
    private GraphQL graphQL;

    public GraphQL getGraphQL() {
        return graphQL;
    }

    public void setGraphQL(GraphQL graphQL) {
        this.graphQL = graphQL;
    }
}
