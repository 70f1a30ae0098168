/*
 * Injects the API client into an existing MenuViewModel through
 * BaseViewModel_MembersInjector.injectApiRest, the same call MenuViewModel_Factory makes after
 * construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuViewModel_MembersInjector implements MembersInjector<MenuViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public MenuViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<MenuViewModel> create(Provider<APIServiceRest> apiRestProvider) {
    return new MenuViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(MenuViewModel instance) {
    // Each injection calls get() anew, so the binding's scope decides whether view models share
    // one client.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
