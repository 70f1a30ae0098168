/*
 * Makes ReportSaleProviderResultViewModel objects when Dagger asks for one. get first calls the
 * no-argument newInstance, then gives the new object a service from apiRestProvider through
 * BaseViewModel_MembersInjector before returning it.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportSaleProviderResultViewModel_Factory implements Factory<ReportSaleProviderResultViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportSaleProviderResultViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportSaleProviderResultViewModel get() {
    ReportSaleProviderResultViewModel instance = newInstance();
    // The order matters: the object must exist before its field can be set, so the constructor
    // cannot depend on apiRest.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  /**
   * Only stores the provider and calls nothing on it. The service is first requested when get
   * runs.
   */
  public static ReportSaleProviderResultViewModel_Factory create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportSaleProviderResultViewModel_Factory(apiRestProvider);
  }

  public static ReportSaleProviderResultViewModel newInstance() {
    return new ReportSaleProviderResultViewModel();
  }
}
