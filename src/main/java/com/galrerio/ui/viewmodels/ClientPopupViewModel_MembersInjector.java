/*
 * Completes an existing ClientPopupViewModel by supplying its API client: injectMembers takes one
 * APIServiceRest from the stored provider and hands it to the BaseViewModel injector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientPopupViewModel_MembersInjector implements MembersInjector<ClientPopupViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ClientPopupViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ClientPopupViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ClientPopupViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ClientPopupViewModel instance) {
    // The provider is queried on every call, not once when this injector is built.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
