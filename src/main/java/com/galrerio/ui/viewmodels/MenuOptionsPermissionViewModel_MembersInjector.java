/*
 * Sets the API client member on a MenuOptionsPermissionViewModel that already exists, by passing a
 * provider's value to BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuOptionsPermissionViewModel_MembersInjector implements MembersInjector<MenuOptionsPermissionViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public MenuOptionsPermissionViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<MenuOptionsPermissionViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new MenuOptionsPermissionViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(MenuOptionsPermissionViewModel instance) {
    // The provider is asked again on every injection, so whether instances share one client
    // depends on how that binding is scoped.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
