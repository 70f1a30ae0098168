/*
 * Sets apiRest on an already constructed ClientEditViewModel. It takes the value from the provider
 * and delegates the write to BaseViewModel_MembersInjector.injectApiRest, the same call its
 * factory makes after construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientEditViewModel_MembersInjector implements MembersInjector<ClientEditViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ClientEditViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ClientEditViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ClientEditViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ClientEditViewModel instance) {
    // Calling get() on every injection means the instance depends on the APIServiceRest binding's
    // scope, not on this injector.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
