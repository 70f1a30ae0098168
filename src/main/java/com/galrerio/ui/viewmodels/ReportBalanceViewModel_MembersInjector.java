/*
 * Sets the API client on a ReportBalanceViewModel that already exists. The held provider is asked
 * for an APIServiceRest on each call, and the value goes through the base-class setter shared by
 * the other report view models.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportBalanceViewModel_MembersInjector implements MembersInjector<ReportBalanceViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportBalanceViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportBalanceViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportBalanceViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportBalanceViewModel instance) {
    // Each call asks the provider anew, so whether two view models share one client depends on how
    // that provider is bound.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
