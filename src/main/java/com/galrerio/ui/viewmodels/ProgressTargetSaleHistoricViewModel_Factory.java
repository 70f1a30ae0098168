/*
 * Builds ProgressTargetSaleHistoricViewModel instances for Dagger. get() reads a SavedStateHandle
 * and a Context from their providers and constructs the view model through newInstance. It then
 * injects an APIServiceRest before returning the instance. Because the injection runs after
 * construction, the constructor cannot use the API service.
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
public final class ProgressTargetSaleHistoricViewModel_Factory implements Factory<ProgressTargetSaleHistoricViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ProgressTargetSaleHistoricViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ProgressTargetSaleHistoricViewModel get() {
    // The providers are read again on each get(), so every call returns a new view model.
    ProgressTargetSaleHistoricViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // This must follow construction, because the injector needs an existing instance to set the
    // API service on.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ProgressTargetSaleHistoricViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ProgressTargetSaleHistoricViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  // Builds the view model straight from its constructor arguments and skips the API service
  // injection, so callers of this method alone get an instance without it.
  public static ProgressTargetSaleHistoricViewModel newInstance(SavedStateHandle stateHandle,
      Context applicationContext) {
    return new ProgressTargetSaleHistoricViewModel(stateHandle, applicationContext);
  }
}
