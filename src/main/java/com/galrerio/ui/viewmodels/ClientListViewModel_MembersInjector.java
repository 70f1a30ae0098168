/*
 * Injects apiRest into a ClientListViewModel that already exists. It reads APIServiceRest from the
 * provider and passes it to BaseViewModel_MembersInjector.injectApiRest, mirroring the step in
 * ClientListViewModel_Factory.get().
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientListViewModel_MembersInjector implements MembersInjector<ClientListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ClientListViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ClientListViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ClientListViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ClientListViewModel instance) {
    // The provider is read on every injection, so repeated calls receive whatever the
    // APIServiceRest binding supplies each time.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
