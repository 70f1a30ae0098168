/*
 * Creates ClientDebtListDelayedViewModel objects for Dagger. get() passes the handle from
 * savedSateProvider to the constructor, then supplies apiRest through
 * BaseViewModel_MembersInjector. create stores the two providers, and newInstance performs the
 * plain construction.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientDebtListDelayedViewModel_Factory implements Factory<ClientDebtListDelayedViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ClientDebtListDelayedViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * No caching happens here: each call builds a fresh view model and queries both providers.
   */
  @Override
  public ClientDebtListDelayedViewModel get() {
    // apiRest is injected only after the constructor returns, so the constructor body runs before
    // apiRest has been handed over.
    ClientDebtListDelayedViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ClientDebtListDelayedViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ClientDebtListDelayedViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static ClientDebtListDelayedViewModel newInstance(SavedStateHandle savedSate) {
    return new ClientDebtListDelayedViewModel(savedSate);
  }
}
