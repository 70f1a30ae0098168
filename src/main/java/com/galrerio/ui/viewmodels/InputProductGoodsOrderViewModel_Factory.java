/*
 * Makes InputProductGoodsOrderViewModel objects for Dagger in two steps. First the constructor
 * receives the SavedStateHandle from its provider. Then the new instance gets an APIServiceRest
 * through the base view model's injector. Each get() creates a fresh view model, and the providers
 * are the factory's only state.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InputProductGoodsOrderViewModel_Factory implements Factory<InputProductGoodsOrderViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public InputProductGoodsOrderViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public InputProductGoodsOrderViewModel get() {
    InputProductGoodsOrderViewModel instance = newInstance(savedSateProvider.get());
    // The instance must exist before this member step can run, so the order of these two lines
    // cannot be swapped.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static InputProductGoodsOrderViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new InputProductGoodsOrderViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * Constructs the view model from a handle alone; an instance made here has received no
   * APIServiceRest from this factory.
   */
  public static InputProductGoodsOrderViewModel newInstance(SavedStateHandle savedSate) {
    return new InputProductGoodsOrderViewModel(savedSate);
  }
}
