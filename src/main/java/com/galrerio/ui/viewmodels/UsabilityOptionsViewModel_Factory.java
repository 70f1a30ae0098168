/*
 * Builds UsabilityOptionsViewModel from a SavedStateHandle given to its constructor, then sets the
 * inherited APIServiceRest field through BaseViewModel_MembersInjector.injectApiRest. The two
 * providers are captured once by create, which returns a new factory on each call, and are read
 * again on every get.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsabilityOptionsViewModel_Factory implements Factory<UsabilityOptionsViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public UsabilityOptionsViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public UsabilityOptionsViewModel get() {
    // The SavedStateHandle is drawn from its provider before the api provider is read, because
    // construction has to finish before any field can be set.
    UsabilityOptionsViewModel instance = newInstance(savedSateProvider.get());
    // Until this line runs, the api field of the new instance is still unset, including during its
    // constructor.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static UsabilityOptionsViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new UsabilityOptionsViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * This path passes only the constructor argument; the api field stays unset unless a caller
   * injects it afterwards.
   */
  public static UsabilityOptionsViewModel newInstance(SavedStateHandle savedSate) {
    return new UsabilityOptionsViewModel(savedSate);
  }
}
