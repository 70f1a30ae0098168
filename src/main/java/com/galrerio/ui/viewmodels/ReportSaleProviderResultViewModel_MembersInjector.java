/*
 * Sets the APIServiceRest on a ReportSaleProviderResultViewModel that has already been built.
 * injectMembers takes a service from the stored provider and passes it to
 * BaseViewModel_MembersInjector for the field assignment.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportSaleProviderResultViewModel_MembersInjector implements MembersInjector<ReportSaleProviderResultViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportSaleProviderResultViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportSaleProviderResultViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportSaleProviderResultViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportSaleProviderResultViewModel instance) {
    // Each call asks the provider again. Whether the same service comes back depends on how its
    // binding is scoped.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
