/*
 * Builds ConfigSalesReceiptViewModel objects for Dagger. Its constructor needs only a
 * SavedStateHandle, so this factory keeps two providers rather than three. get constructs through
 * newInstance, then passes an APIServiceRest to the BaseViewModel injector and returns the view
 * model.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigSalesReceiptViewModel_Factory implements Factory<ConfigSalesReceiptViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ConfigSalesReceiptViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ConfigSalesReceiptViewModel get() {
    ConfigSalesReceiptViewModel instance = newInstance(savedSateProvider.get());
    // This runs after construction, so the constructor body runs before the API client is
    // supplied.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ConfigSalesReceiptViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ConfigSalesReceiptViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * This is a static construction path with no API client injection.
   */
  public static ConfigSalesReceiptViewModel newInstance(SavedStateHandle savedSate) {
    return new ConfigSalesReceiptViewModel(savedSate);
  }
}
