/*
 * Supplies the APIServiceRest binding. get pulls a Retrofit from the injected provider and passes
 * it to ApiModule's provideApiService. The static provideApiService uses Dagger's
 * checkNotNullFromProvides, so a null result throws a NullPointerException instead of being
 * injected.
 */
package com.galrerio.ui.di.modules;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideApiServiceFactory implements Factory<APIServiceRest> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public APIServiceRest get() {
    // The Retrofit provider is queried on every call, and this factory caches nothing, so each get
    // produces whatever ApiModule returns for that Retrofit.
    return provideApiService(retrofitProvider.get());
  }

  public static ApiModule_ProvideApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideApiServiceFactory(retrofitProvider);
  }

  public static APIServiceRest provideApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideApiService(retrofit));
  }
}
