/*
 * Performs member injection for an existing ReportDeletedSales: injectMembers takes an
 * APIServiceRest from the provider it was built with and passes it to
 * BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportDeletedSales_MembersInjector implements MembersInjector<ReportDeletedSales> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportDeletedSales_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportDeletedSales> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportDeletedSales_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportDeletedSales instance) {
    // The provider is read anew on every injection rather than cached in this injector, so any
    // scoping comes from the provider itself.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
