/*
 * Builds the ApiRestRepository binding from three dependencies: the REST service, Gson and a
 * Jackson ObjectMapper. Each get call resolves the three providers in that order and passes the
 * results to ApiModule's providesNewDataBaseRepository. If that returns null, a
 * NullPointerException is thrown.
 */
package com.galrerio.ui.di.modules;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.galrerio.reporitory.ApiRestRepository;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidesNewDataBaseRepositoryFactory implements Factory<ApiRestRepository> {
  private final Provider<APIServiceRest> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ObjectMapper> mapperProvider;

  /**
   * The providers are stored but not resolved, so nothing upstream is built until get is called.
   */
  public ApiModule_ProvidesNewDataBaseRepositoryFactory(Provider<APIServiceRest> apiServiceProvider,
      Provider<Gson> gsonProvider, Provider<ObjectMapper> mapperProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public ApiRestRepository get() {
    // Java evaluates arguments left to right, so the REST service is obtained before Gson, and
    // Gson before the mapper.
    return providesNewDataBaseRepository(apiServiceProvider.get(), gsonProvider.get(), mapperProvider.get());
  }

  public static ApiModule_ProvidesNewDataBaseRepositoryFactory create(
      Provider<APIServiceRest> apiServiceProvider, Provider<Gson> gsonProvider,
      Provider<ObjectMapper> mapperProvider) {
    return new ApiModule_ProvidesNewDataBaseRepositoryFactory(apiServiceProvider, gsonProvider, mapperProvider);
  }

  public static ApiRestRepository providesNewDataBaseRepository(APIServiceRest apiService,
      Gson gson, ObjectMapper mapper) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providesNewDataBaseRepository(apiService, gson, mapper));
  }
}
