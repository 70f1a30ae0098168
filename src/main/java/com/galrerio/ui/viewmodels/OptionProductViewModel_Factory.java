/*
 * Creates OptionProductViewModel objects: get() hands a SavedStateHandle to the constructor, then
 * sets the API client member, returning a new view model on every call.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OptionProductViewModel_Factory implements Factory<OptionProductViewModel> {
  /**
   * Source of the SavedStateHandle constructor argument, read once per get().
   */
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public OptionProductViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public OptionProductViewModel get() {
    // The constructor runs first, so the API client member is missing until the following
    // injection step.
    OptionProductViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static OptionProductViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new OptionProductViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static OptionProductViewModel newInstance(SavedStateHandle savedState) {
    return new OptionProductViewModel(savedState);
  }
}
