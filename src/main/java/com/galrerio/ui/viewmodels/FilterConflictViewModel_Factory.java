/*
 * Creates FilterConflictViewModel objects, which need no constructor arguments. get() builds the
 * object and then injects the REST service through the shared base injector. create and
 * newInstance build the factory and the bare object.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilterConflictViewModel_Factory implements Factory<FilterConflictViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public FilterConflictViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public FilterConflictViewModel get() {
    // A new instance is made on every get() call. The REST service is set only after construction,
    // so the constructor cannot use it.
    FilterConflictViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static FilterConflictViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new FilterConflictViewModel_Factory(apiRestProvider);
  }

  public static FilterConflictViewModel newInstance() {
    return new FilterConflictViewModel();
  }
}
