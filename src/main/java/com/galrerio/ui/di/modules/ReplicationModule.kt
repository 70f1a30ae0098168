/*
 * Hilt module that supplies GetDataRole as a singleton, built from the REST repository and the
 * shared coroutine scope in ApiModule plus the application context.
 */
package com.galrerio.ui.di.modules

import android.content.Context

import com.galrerio.reporitory.ApiRestRepository
import com.galrerio.role.GetDataRole

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

@Module
@InstallIn(SingletonComponent::class)
object ReplicationModule {

    /**
     * The application context is injected, not an activity context, so the singleton does not hold
     * on to a screen.
     */
    @Provides
    @Singleton
    fun providesGetDataRole(
        apiService: ApiRestRepository,
        coroutine: CoroutineScope,
        @ApplicationContext context: Context
    ) = GetDataRole(apiService,coroutine,context)
}
