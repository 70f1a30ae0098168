/*
 * Creates ProgressTargetSaleViewModel instances for Dagger. get() first builds the view model from
 * a SavedStateHandle and a Context through newInstance. It then sets the APIServiceRest through
 * the base view model's injector. That order means the API service is available only after the
 * constructor has returned.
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
public final class ProgressTargetSaleViewModel_Factory implements Factory<ProgressTargetSaleViewModel> {
  // Holds the state-handle source, which is read once per get() call.
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ProgressTargetSaleViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ProgressTargetSaleViewModel get() {
    // Each call reads the providers again and returns a new view model, never a cached one.
    ProgressTargetSaleViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ProgressTargetSaleViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ProgressTargetSaleViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  // Builds the view model from its constructor arguments alone; no API service is injected here.
  public static ProgressTargetSaleViewModel newInstance(SavedStateHandle stateHandle,
      Context applicationContext) {
    return new ProgressTargetSaleViewModel(stateHandle, applicationContext);
  }
}
