/*
 * Creates AdminSettingsViewModel in two steps: the no-argument constructor runs first, then
 * BaseViewModel_MembersInjector sets the apiRest member from the provider. Because injection
 * follows construction, the constructor and field initializers run before apiRest is set.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminSettingsViewModel_Factory implements Factory<AdminSettingsViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public AdminSettingsViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public AdminSettingsViewModel get() {
    AdminSettingsViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static AdminSettingsViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new AdminSettingsViewModel_Factory(apiRestProvider);
  }

  public static AdminSettingsViewModel newInstance() {
    return new AdminSettingsViewModel();
  }
}
