/*
 * Hands an APIServiceRest to an already built ReportListBudgetViewModel through
 * BaseViewModel_MembersInjector.injectApiRest, without calling any constructor.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportListBudgetViewModel_MembersInjector implements MembersInjector<ReportListBudgetViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportListBudgetViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportListBudgetViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportListBudgetViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportListBudgetViewModel instance) {
    // The provider is asked again on every injectMembers call, so repeated calls on one object
    // each pass whatever the provider returns at that time.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
