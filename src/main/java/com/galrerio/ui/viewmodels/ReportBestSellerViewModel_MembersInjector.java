/*
 * Fills in the API client on a ReportBestSellerViewModel built elsewhere, pulling an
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
public final class ReportBestSellerViewModel_MembersInjector implements MembersInjector<ReportBestSellerViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportBestSellerViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportBestSellerViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportBestSellerViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportBestSellerViewModel instance) {
    // The factory uses this same setter, so both creation paths set the field alike.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
