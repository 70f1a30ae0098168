/*
 * Injects the APIServiceRest member into a ReportSalesTypePaymentViewModel that already exists.
 * The service is taken from the stored provider, and BaseViewModel_MembersInjector does the field
 * assignment.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportSalesTypePaymentViewModel_MembersInjector implements MembersInjector<ReportSalesTypePaymentViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportSalesTypePaymentViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportSalesTypePaymentViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportSalesTypePaymentViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportSalesTypePaymentViewModel instance) {
    // Each call requests the service again. Whether the instance is shared depends on the
    // binding's scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
