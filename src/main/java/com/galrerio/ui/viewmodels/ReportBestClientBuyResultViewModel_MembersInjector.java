/*
 * Fills in the API client on a ReportBestClientBuyResultViewModel that was built elsewhere, by
 * taking an APIServiceRest from the held provider and handing it to the inherited setter.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportBestClientBuyResultViewModel_MembersInjector implements MembersInjector<ReportBestClientBuyResultViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportBestClientBuyResultViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportBestClientBuyResultViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportBestClientBuyResultViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportBestClientBuyResultViewModel instance) {
    // The factory's get() calls this same setter, so both creation paths leave the field set the
    // same way.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
