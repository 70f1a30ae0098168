/*
 * Injects members into an existing ReportItemExpenseViewModel. injectMembers takes an
 * APIServiceRest from the stored provider and passes it to
 * BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportItemExpenseViewModel_MembersInjector implements MembersInjector<ReportItemExpenseViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportItemExpenseViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportItemExpenseViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportItemExpenseViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportItemExpenseViewModel instance) {
    // The provider is queried at every call, so repeated injections reflect the provider's scoping
    // rather than any caching here.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
