/*
 * Sets the APIServiceRest field on a ReportBalanceSaleViewModel that already exists, using the
 * stored provider and BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportBalanceSaleViewModel_MembersInjector implements MembersInjector<ReportBalanceSaleViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportBalanceSaleViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportBalanceSaleViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportBalanceSaleViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportBalanceSaleViewModel instance) {
    // Fetches the service at injection time, so the provider decides whether instances share one
    // service.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
