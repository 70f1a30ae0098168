/*
 * Performs member injection on an existing ReportInventaryViewModel. injectMembers obtains an
 * APIServiceRest from its provider and passes it to BaseViewModel_MembersInjector.injectApiRest,
 * mirroring the second step of the factory's get().
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportInventaryViewModel_MembersInjector implements MembersInjector<ReportInventaryViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportInventaryViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportInventaryViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportInventaryViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportInventaryViewModel instance) {
    // The provider is called on each injection instead of once at construction, so this injector
    // holds no APIServiceRest of its own.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
