/*
 * Builds OptionsLoginViewModel instances for Dagger. get pulls a SavedStateHandle from its
 * provider and passes it to the constructor, then sets the APIServiceRest member declared on the
 * base view model through BaseViewModel_MembersInjector. Each call to get makes a new instance and
 * asks both providers again.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OptionsLoginViewModel_Factory implements Factory<OptionsLoginViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public OptionsLoginViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public OptionsLoginViewModel get() {
    OptionsLoginViewModel instance = newInstance(savedSateProvider.get());
    // This step has to come after construction because the member can only be written on an
    // existing object, so the constructor runs before apiRest is set.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static OptionsLoginViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new OptionsLoginViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static OptionsLoginViewModel newInstance(SavedStateHandle savedSate) {
    return new OptionsLoginViewModel(savedSate);
  }
}
