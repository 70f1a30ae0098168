/*
 * Builds ResultReportInventaryViewModel instances: get calls the no-argument constructor through
 * newInstance, then fills the apiRest member from the provider, so objects returned by get already
 * carry the service while newInstance alone leaves it unset.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResultReportInventaryViewModel_Factory implements Factory<ResultReportInventaryViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ResultReportInventaryViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ResultReportInventaryViewModel get() {
    ResultReportInventaryViewModel instance = newInstance();
    // Injection runs after construction, so the constructor itself cannot use apiRest.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ResultReportInventaryViewModel_Factory create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ResultReportInventaryViewModel_Factory(apiRestProvider);
  }

  public static ResultReportInventaryViewModel newInstance() {
    return new ResultReportInventaryViewModel();
  }
}
