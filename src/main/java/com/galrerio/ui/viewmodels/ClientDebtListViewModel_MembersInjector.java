/*
 * Member injector for ClientDebtListViewModel. It fetches an APIServiceRest from the stored
 * provider and hands it to BaseViewModel_MembersInjector.injectApiRest, the same step the factory
 * applies after construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientDebtListViewModel_MembersInjector implements MembersInjector<ClientDebtListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ClientDebtListViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ClientDebtListViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ClientDebtListViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ClientDebtListViewModel instance) {
    // The provider is queried anew for each injected instance, so what arrives depends on the
    // scope of the APIServiceRest binding.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
