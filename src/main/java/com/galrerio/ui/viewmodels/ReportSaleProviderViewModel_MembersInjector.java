/*
 * Injects the APIServiceRest member into a ReportSaleProviderViewModel that already exists. It
 * asks its stored provider for the service and lets BaseViewModel_MembersInjector set it on the
 * view model.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportSaleProviderViewModel_MembersInjector implements MembersInjector<ReportSaleProviderViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportSaleProviderViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportSaleProviderViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportSaleProviderViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportSaleProviderViewModel instance) {
    // This does not construct anything. The instance passed in must already exist.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
