/*
 * Injects the base class's APIServiceRest field into an already built ListSaleFromReportViewModel.
 * The stored provider is read on each injectMembers call, and the assignment is left to
 * BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListSaleFromReportViewModel_MembersInjector implements MembersInjector<ListSaleFromReportViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListSaleFromReportViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ListSaleFromReportViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ListSaleFromReportViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ListSaleFromReportViewModel instance) {
    // No constructor work happens here; only the field inherited from the base view model is set.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
