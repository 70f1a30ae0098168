/*
 * Produces ReportsViewModel objects for Dagger. get builds one through the no-argument
 * newInstance, then sets its APIServiceRest through BaseViewModel_MembersInjector, so the view
 * model holds the service when it is returned.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportsViewModel_Factory implements Factory<ReportsViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportsViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportsViewModel get() {
    ReportsViewModel instance = newInstance();
    // This runs after the constructor, so the service is not yet present while the constructor
    // runs.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportsViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ReportsViewModel_Factory(apiRestProvider);
  }

  public static ReportsViewModel newInstance() {
    return new ReportsViewModel();
  }
}
