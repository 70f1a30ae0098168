/*
 * Creates StockProductViewModel from a saved-state handle, then sets the inherited REST service.
 * Both providers are asked again on every get() call.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockProductViewModel_Factory implements Factory<StockProductViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public StockProductViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public StockProductViewModel get() {
    // The handle goes to the constructor; apiRest is filled in only after the object exists.
    StockProductViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  /**
   * Keeps both providers unresolved until get() is called.
   */
  public static StockProductViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new StockProductViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * Leaves apiRest uninjected; callers outside get() must set it themselves.
   */
  public static StockProductViewModel newInstance(SavedStateHandle savedSate) {
    return new StockProductViewModel(savedSate);
  }
}
