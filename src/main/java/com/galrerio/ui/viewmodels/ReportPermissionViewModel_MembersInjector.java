/*
 * Hands the REST service to an already constructed ReportPermissionViewModel by delegating to
 * BaseViewModel_MembersInjector.injectApiRest. The SavedStateHandle and Context are not touched
 * here.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportPermissionViewModel_MembersInjector implements MembersInjector<ReportPermissionViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportPermissionViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportPermissionViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportPermissionViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportPermissionViewModel instance) {
    // The provider is read on each call; nothing is cached in the injector.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
