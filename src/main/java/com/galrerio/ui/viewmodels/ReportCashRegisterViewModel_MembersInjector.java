/*
 * Fills in the API client on a ReportCashRegisterViewModel built elsewhere, by pulling an
 * APIServiceRest from the held provider and passing it to the inherited setter.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportCashRegisterViewModel_MembersInjector implements MembersInjector<ReportCashRegisterViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportCashRegisterViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportCashRegisterViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportCashRegisterViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportCashRegisterViewModel instance) {
    // The factory calls the same setter, keeping both creation paths consistent.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
