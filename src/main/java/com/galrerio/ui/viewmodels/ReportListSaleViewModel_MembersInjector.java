/*
 * Supplies the REST service to a ReportListSaleViewModel that already exists by calling
 * BaseViewModel_MembersInjector.injectApiRest; this class constructs nothing itself.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportListSaleViewModel_MembersInjector implements MembersInjector<ReportListSaleViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportListSaleViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportListSaleViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportListSaleViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportListSaleViewModel instance) {
    // The provider is queried on each call, not once when the injector is built.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
