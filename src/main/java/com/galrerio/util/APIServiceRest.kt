/*
 * Declares Retrofit suspend calls that return the response body as a parsed map or a raw string;
 * calls with an empty path take their full address from the `@Url` argument.
 */
package com.galrerio.util

import com.galrerio.model.rest.InitialStoreRest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface APIServiceRest {

    /**
     * The empty path is replaced by `url` at call time, so one method can post to any endpoint.
     */
    @POST("")
    suspend fun post(@Url url:String, @Body body: Any): Map<String, Any?>

    @GET("online/test")
    suspend fun isServerOn(): Map<String, Any?>

    @POST(URL_CREATE_NEW_STORE)
    suspend fun postCreateLogin(@Body body: InitialStoreRest): Map<String, Any?>

    @POST("")
    suspend fun postString(@Url url:String,@Body body: Any): String

    @GET("")
    suspend fun getFrom(@Url url:String): Map<String, Any?>
}
