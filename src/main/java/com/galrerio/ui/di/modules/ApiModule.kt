/*
 * Hilt module that builds the app-wide chain used for REST calls as singletons. The chain runs
 * from the logging interceptor to OkHttpClient, then to Retrofit and the APIServiceRest interface.
 * ApiRestRepository then combines that service with Gson and Jackson mappers. Replication receives
 * the repository together with one shared coroutine scope.
 */
package com.galrerio.ui.di.modules

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.role.Replication
import com.galrerio.util.APIServiceRest
import com.galrerio.util.ParameterUtil

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object ApiModule {

    @Provides
    @Singleton
    fun providesHttpLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply {
            // NONE means the interceptor passes requests through without logging anything; raise
            // the level here to see traffic.
            level = HttpLoggingInterceptor.Level.NONE
        }

    @Provides
    @Singleton
    fun providesOkHttpClient(
        httpLoggingInterceptor: HttpLoggingInterceptor,
    ): OkHttpClient {
        // Both timeouts are read from ParameterUtil and interpreted as seconds.
        val okHttpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(ParameterUtil.Timeout.connection, TimeUnit.SECONDS)
            .readTimeout(ParameterUtil.Timeout.read, TimeUnit.SECONDS)
            .addInterceptor(httpLoggingInterceptor)

        return okHttpClientBuilder.build()
    }

    /**
     * Retrofit tries converters in the order added. Scalars comes first, so String and primitive
     * bodies are handled as plain text, and all other types fall through to Gson.
     */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(ParameterUtil.Url.urlAcessoRest)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): APIServiceRest =
        retrofit.create(APIServiceRest::class.java)

    @Provides
    @Singleton
    fun providesNewDataBaseRepository(
        apiService: APIServiceRest,
        gson: Gson,
        mapper: ObjectMapper
    ) =
        ApiRestRepository(apiService, gson, mapper)

    /**
     * SupervisorJob lets one failing child coroutine fail alone without cancelling the scope or
     * its siblings. This single scope is shared by Replication and by GetDataRole in
     * ReplicationModule.
     */
    @Provides
    @Singleton
    fun providesCoroutineScope(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Provides
    @Singleton
    fun providesGson(): Gson = Gson()

    @Provides
    @Singleton
    fun providesJacksonObjectMapper(): ObjectMapper = ObjectMapper()

    /**
     * The parameter named apiService receives the ApiRestRepository singleton, not the raw
     * APIServiceRest.
     */
    @Provides
    @Singleton
    fun providesReplication(apiService: ApiRestRepository, coroutine: CoroutineScope) =
        Replication(apiService, coroutine)
}
