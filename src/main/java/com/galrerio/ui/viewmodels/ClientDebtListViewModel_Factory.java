/*
 * Produces ClientDebtListViewModel instances for Dagger. get() builds the view model from the
 * SavedStateHandle supplied by savedSateProvider and then injects apiRest via
 * BaseViewModel_MembersInjector. create only wraps the providers, and newInstance only calls the
 * constructor.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientDebtListViewModel_Factory implements Factory<ClientDebtListViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ClientDebtListViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * Every invocation constructs a separate view model and calls get() on both providers again.
   */
  @Override
  public ClientDebtListViewModel get() {
    // Because apiRest is set after construction, the constructor body runs before apiRest has been
    // supplied.
    ClientDebtListViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ClientDebtListViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ClientDebtListViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static ClientDebtListViewModel newInstance(SavedStateHandle savedSate) {
    return new ClientDebtListViewModel(savedSate);
  }
}
