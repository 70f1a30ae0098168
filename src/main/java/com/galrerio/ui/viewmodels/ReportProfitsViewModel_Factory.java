/*
 * Builds ReportProfitsViewModel objects for Dagger. get makes one through the no-argument
 * newInstance, then sets its APIServiceRest through BaseViewModel_MembersInjector, so the caller
 * gets an object whose apiRest is already filled.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportProfitsViewModel_Factory implements Factory<ReportProfitsViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportProfitsViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportProfitsViewModel get() {
    ReportProfitsViewModel instance = newInstance();
    // This runs after the constructor, so code in the view model's constructor cannot see the
    // injected service yet.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportProfitsViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ReportProfitsViewModel_Factory(apiRestProvider);
  }

  public static ReportProfitsViewModel newInstance() {
    return new ReportProfitsViewModel();
  }
}
