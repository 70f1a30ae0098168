/*
 * Injects the apiRest member into an already constructed AdminSettingsViewModel by delegating to
 * BaseViewModel_MembersInjector. The provider is queried on every injectMembers call, so each call
 * sets whatever value the provider returns at that moment.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdminSettingsViewModel_MembersInjector implements MembersInjector<AdminSettingsViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public AdminSettingsViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<AdminSettingsViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new AdminSettingsViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(AdminSettingsViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
