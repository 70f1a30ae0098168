/*
 * Injects the API service into a PaymentReportListViewModel that already exists. Each
 * injectMembers call asks the stored provider for a service and passes it, with the instance, to
 * BaseViewModel_MembersInjector.injectApiRest, the same step
 * PaymentReportListViewModel_Factory.get() performs after construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentReportListViewModel_MembersInjector implements MembersInjector<PaymentReportListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public PaymentReportListViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<PaymentReportListViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new PaymentReportListViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(PaymentReportListViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
