/*
 * Injects apiRest into an existing ClientDebtListDelayedViewModel. It reads APIServiceRest from
 * the provider and delegates the assignment to BaseViewModel_MembersInjector.injectApiRest,
 * matching what the view model's factory does after the constructor.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientDebtListDelayedViewModel_MembersInjector implements MembersInjector<ClientDebtListDelayedViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ClientDebtListDelayedViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ClientDebtListDelayedViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ClientDebtListDelayedViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ClientDebtListDelayedViewModel instance) {
    // The provider is consulted on each call rather than once, so repeated injections may receive
    // different or shared instances depending on the binding.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
