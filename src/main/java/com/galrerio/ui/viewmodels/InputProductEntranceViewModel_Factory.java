/*
 * Builds InputProductEntranceViewModel instances for Dagger. get() constructs one from the
 * SavedStateHandle provider, then passes it an APIServiceRest through the base view model's
 * injector. The factory keeps only the two providers, and each get() call produces a new view
 * model.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InputProductEntranceViewModel_Factory implements Factory<InputProductEntranceViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public InputProductEntranceViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public InputProductEntranceViewModel get() {
    InputProductEntranceViewModel instance = newInstance(savedSateProvider.get());
    // This runs after construction because the injector needs the built instance; without it, this
    // factory would never supply the APIServiceRest.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static InputProductEntranceViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new InputProductEntranceViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * Static, so a caller holding a SavedStateHandle can build the view model directly, skipping
   * both the providers and the apiRest step.
   */
  public static InputProductEntranceViewModel newInstance(SavedStateHandle savedSate) {
    return new InputProductEntranceViewModel(savedSate);
  }
}
