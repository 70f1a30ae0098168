/*
 * Builds PuchasesClientViewModel instances for Dagger. get() takes a SavedStateHandle from its
 * provider, constructs the view model through newInstance, and then injects an APIServiceRest. No
 * Context is needed, so construction depends only on the state handle.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PuchasesClientViewModel_Factory implements Factory<PuchasesClientViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public PuchasesClientViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public PuchasesClientViewModel get() {
    // A fresh state handle and a new view model are produced on each call.
    PuchasesClientViewModel instance = newInstance(savedSateProvider.get());
    // Runs after the constructor, so the API service is not available during construction.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static PuchasesClientViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new PuchasesClientViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  // Constructs the view model directly and does not inject the API service.
  public static PuchasesClientViewModel newInstance(SavedStateHandle stateHandle) {
    return new PuchasesClientViewModel(stateHandle);
  }
}
