/*
 * Builds ReportSalesTypePaymentViewModel objects for Dagger. get constructs one through
 * newInstance, then passes a service from apiRestProvider to BaseViewModel_MembersInjector, so the
 * returned view model already carries its APIServiceRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportSalesTypePaymentViewModel_Factory implements Factory<ReportSalesTypePaymentViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportSalesTypePaymentViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportSalesTypePaymentViewModel get() {
    ReportSalesTypePaymentViewModel instance = newInstance();
    // This step must follow construction because it writes to the finished object. The view
    // model's constructor therefore cannot use the service.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  /**
   * Just wraps the provider. No service is requested until get runs.
   */
  public static ReportSalesTypePaymentViewModel_Factory create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportSalesTypePaymentViewModel_Factory(apiRestProvider);
  }

  public static ReportSalesTypePaymentViewModel newInstance() {
    return new ReportSalesTypePaymentViewModel();
  }
}
