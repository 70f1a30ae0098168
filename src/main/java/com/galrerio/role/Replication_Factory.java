/*
 * Creates Replication objects for Dagger purely through the constructor. get pulls an
 * ApiRestRepository and a CoroutineScope from the held providers and hands them to newInstance,
 * which calls the two-argument constructor.
 */
package com.galrerio.role;

import com.galrerio.reporitory.ApiRestRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Replication_Factory implements Factory<Replication> {
  private final Provider<ApiRestRepository> apiRestRepositoryProvider;

  private final Provider<CoroutineScope> coroutineProvider;

  public Replication_Factory(Provider<ApiRestRepository> apiRestRepositoryProvider,
      Provider<CoroutineScope> coroutineProvider) {
    this.apiRestRepositoryProvider = apiRestRepositoryProvider;
    this.coroutineProvider = coroutineProvider;
  }

  @Override
  public Replication get() {
    return newInstance(apiRestRepositoryProvider.get(), coroutineProvider.get());
  }

  public static Replication_Factory create(Provider<ApiRestRepository> apiRestRepositoryProvider,
      Provider<CoroutineScope> coroutineProvider) {
    return new Replication_Factory(apiRestRepositoryProvider, coroutineProvider);
  }

  // This works without providers, for example to build a Replication from objects already in hand,
  // and its argument order must match the constructor's.
  public static Replication newInstance(ApiRestRepository apiRestRepository,
      CoroutineScope coroutine) {
    return new Replication(apiRestRepository, coroutine);
  }
}
