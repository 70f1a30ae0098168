/*
 * Produces ProviderEditViewModel instances for Dagger. get() reads a SavedStateHandle and a
 * Context from their providers and builds the view model with newInstance. It then injects an
 * APIServiceRest. The constructor runs before that injection, so it cannot see the API service.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProviderEditViewModel_Factory implements Factory<ProviderEditViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  // Read only after construction, to supply the base view model's API service.
  private final Provider<APIServiceRest> apiRestProvider;

  public ProviderEditViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ProviderEditViewModel get() {
    // Each get() reads the providers again and builds a new view model.
    ProviderEditViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ProviderEditViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ProviderEditViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  // Calls the constructor directly and skips the API service injection that get() performs.
  public static ProviderEditViewModel newInstance(SavedStateHandle stateHandle,
      Context applicationContext) {
    return new ProviderEditViewModel(stateHandle, applicationContext);
  }
}
