/*
 * Builds the GetDataRole binding from an ApiRestRepository, a CoroutineScope and an Android
 * Context. It resolves the three providers on each get call and passes them to ReplicationModule's
 * providesGetDataRole. A null result throws a NullPointerException.
 */
package com.galrerio.ui.di.modules;

import android.content.Context;

import com.galrerio.reporitory.ApiRestRepository;
import com.galrerio.role.GetDataRole;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ReplicationModule_ProvidesGetDataRoleFactory implements Factory<GetDataRole> {
  /**
   * Despite its name, this provider yields the ApiRestRepository, not the raw APIServiceRest.
   */
  private final Provider<ApiRestRepository> apiServiceProvider;

  private final Provider<CoroutineScope> coroutineProvider;

  private final Provider<Context> contextProvider;

  public ReplicationModule_ProvidesGetDataRoleFactory(
      Provider<ApiRestRepository> apiServiceProvider,
      Provider<CoroutineScope> coroutineProvider, Provider<Context> contextProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.coroutineProvider = coroutineProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GetDataRole get() {
    // The repository, then the scope, then the context are resolved, left to right, on every call;
    // no value is kept between calls.
    return providesGetDataRole(apiServiceProvider.get(), coroutineProvider.get(), contextProvider.get());
  }

  public static ReplicationModule_ProvidesGetDataRoleFactory create(
      Provider<ApiRestRepository> apiServiceProvider,
      Provider<CoroutineScope> coroutineProvider, Provider<Context> contextProvider) {
    return new ReplicationModule_ProvidesGetDataRoleFactory(apiServiceProvider, coroutineProvider, contextProvider);
  }

  /**
   * Callers that already hold the three values can use this directly and skip the providers; the
   * null check still applies.
   */
  public static GetDataRole providesGetDataRole(ApiRestRepository apiService,
      CoroutineScope coroutine, Context context) {
    return Preconditions.checkNotNullFromProvides(ReplicationModule.INSTANCE.providesGetDataRole(apiService, coroutine, context));
  }
}
