/*
 * Sets the API client on an existing ReportBestClientsBuyViewModel, taking an APIServiceRest from
 * the held provider and passing it to the inherited setter.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportBestClientsBuyViewModel_MembersInjector implements MembersInjector<ReportBestClientsBuyViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportBestClientsBuyViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportBestClientsBuyViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportBestClientsBuyViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportBestClientsBuyViewModel instance) {
    // This is the same setter the factory calls, keeping both creation paths consistent.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
