/*
 * Passes an APIServiceRest to an existing ReportMovementProductListViewModel via
 * BaseViewModel_MembersInjector.injectApiRest. The injector keeps only the provider and asks it
 * for a value on each injectMembers call.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportMovementProductListViewModel_MembersInjector implements MembersInjector<ReportMovementProductListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportMovementProductListViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * Returns the interface type, so callers depend on MembersInjector rather than on this class.
   */
  public static MembersInjector<ReportMovementProductListViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportMovementProductListViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportMovementProductListViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
