/*
 * Produces ReportMovementProductListViewModel objects for Dagger. The constructor takes no
 * arguments, so the only dependency is the APIServiceRest. That service is passed to
 * BaseViewModel_MembersInjector.injectApiRest after the object is built.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportMovementProductListViewModel_Factory implements Factory<ReportMovementProductListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportMovementProductListViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportMovementProductListViewModel get() {
    // Construction comes first; the REST service has not yet been handed over while the
    // constructor runs.
    ReportMovementProductListViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportMovementProductListViewModel_Factory create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportMovementProductListViewModel_Factory(apiRestProvider);
  }

  public static ReportMovementProductListViewModel newInstance() {
    return new ReportMovementProductListViewModel();
  }
}
