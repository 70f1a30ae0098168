/*
 * Creates ReportSaleProviderViewModel objects for Dagger. get builds one through newInstance,
 * which takes no arguments, then injects the APIServiceRest through BaseViewModel_MembersInjector,
 * so the returned object already holds the service.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportSaleProviderViewModel_Factory implements Factory<ReportSaleProviderViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportSaleProviderViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportSaleProviderViewModel get() {
    ReportSaleProviderViewModel instance = newInstance();
    // This is done after construction because the field is set from outside. The view model's
    // constructor runs before the service is present.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportSaleProviderViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ReportSaleProviderViewModel_Factory(apiRestProvider);
  }

  public static ReportSaleProviderViewModel newInstance() {
    return new ReportSaleProviderViewModel();
  }
}
