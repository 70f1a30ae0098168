/*
 * Supplies an APIServiceRest to a ReportProductProviderViewModel that was built without it,
 * delegating the hand-over to BaseViewModel_MembersInjector.injectApiRest. The SavedStateHandle is
 * a constructor argument and is not handled here.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportProductProviderViewModel_MembersInjector implements MembersInjector<ReportProductProviderViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportProductProviderViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportProductProviderViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportProductProviderViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportProductProviderViewModel instance) {
    // Reads the provider anew on each call.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
