/*
 * Sets the API client on a ReportDebtInMonthViewModel that already exists, pulling an
 * APIServiceRest from the held provider and handing it to the inherited setter.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportDebtInMonthViewModel_MembersInjector implements MembersInjector<ReportDebtInMonthViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportDebtInMonthViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportDebtInMonthViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportDebtInMonthViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportDebtInMonthViewModel instance) {
    // This is the same setter the factory uses, so both creation paths set the field alike.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
