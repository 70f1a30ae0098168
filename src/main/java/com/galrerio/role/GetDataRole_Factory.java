/*
 * Creates GetDataRole objects for Dagger through the constructor alone, with no member-injection
 * step. get draws an ApiRestRepository, a CoroutineScope and a Context from the held providers, in
 * that order, and passes them to newInstance, which forwards them to the constructor. The factory
 * caches no instance itself.
 */
package com.galrerio.role;

import android.content.Context;

import com.galrerio.reporitory.ApiRestRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetDataRole_Factory implements Factory<GetDataRole> {
  private final Provider<ApiRestRepository> apiRestRepositoryProvider;

  private final Provider<CoroutineScope> coroutineProvider;

  private final Provider<Context> contextProvider;

  public GetDataRole_Factory(Provider<ApiRestRepository> apiRestRepositoryProvider,
      Provider<CoroutineScope> coroutineProvider, Provider<Context> contextProvider) {
    this.apiRestRepositoryProvider = apiRestRepositoryProvider;
    this.coroutineProvider = coroutineProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GetDataRole get() {
    // Whether these values are shared or fresh depends on how each provider is scoped, not on this
    // factory.
    return newInstance(apiRestRepositoryProvider.get(), coroutineProvider.get(), contextProvider.get());
  }

  public static GetDataRole_Factory create(Provider<ApiRestRepository> apiRestRepositoryProvider,
      Provider<CoroutineScope> coroutineProvider, Provider<Context> contextProvider) {
    return new GetDataRole_Factory(apiRestRepositoryProvider, coroutineProvider, contextProvider);
  }

  public static GetDataRole newInstance(ApiRestRepository apiRestRepository,
      CoroutineScope coroutine, Context context) {
    return new GetDataRole(apiRestRepository, coroutine, context);
  }
}
