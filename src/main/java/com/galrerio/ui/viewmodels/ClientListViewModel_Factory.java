/*
 * Builds ClientListViewModel for Dagger. The view model takes no constructor arguments, so
 * apiRestProvider is the only dependency, and it is applied after construction through
 * BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientListViewModel_Factory implements Factory<ClientListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ClientListViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * Each call creates a separate view model, and apiRest arrives only after the no-argument
   * constructor has run.
   */
  @Override
  public ClientListViewModel get() {
    ClientListViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ClientListViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ClientListViewModel_Factory(apiRestProvider);
  }

  public static ClientListViewModel newInstance() {
    return new ClientListViewModel();
  }
}
