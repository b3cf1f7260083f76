/*
 * Retrofit interface for IGTV data: one call fetches whatever URL it is given, the other sends a
 * query hash and variables to query/.
 */
package com.drareren.instastory.network;

import com.drareren.instastory.data.source.model.igtv.IGTVResult;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface IgtvApi {

    @GET
    rx.Observable<IGTVResult> getIgtv(@Url String url);

    @GET("query/")
    rx.Observable<IGTVResult> queryIgtv(@Query("query_hash") String queryHash,
                                  @Query("variables") String variables);
}
