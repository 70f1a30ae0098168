/*
 * Supplies LostProductViewModel. The constructor takes only a SavedStateHandle, and get() then
 * sets apiRest through BaseViewModel_MembersInjector. Both providers are kept from construction
 * and queried once per get() call.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LostProductViewModel_Factory implements Factory<LostProductViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public LostProductViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public LostProductViewModel get() {
    LostProductViewModel instance = newInstance(savedSateProvider.get());
    // Must come after construction because apiRest is a member, not a constructor argument.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static LostProductViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new LostProductViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * Constructs only, so apiRest is not set by this method.
   */
  public static LostProductViewModel newInstance(SavedStateHandle savedSate) {
    return new LostProductViewModel(savedSate);
  }
}
