/*
 * Builds ProductLostItemViewModel instances. get() takes a SavedStateHandle from its provider and
 * passes it to the single-argument constructor. It then writes the REST service field through
 * BaseViewModel_MembersInjector before returning. Construction therefore finishes before the REST
 * service is available.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductLostItemViewModel_Factory implements Factory<ProductLostItemViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ProductLostItemViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ProductLostItemViewModel get() {
    // Only the saved state handle goes to the constructor; unlike the edit and sales factories, no
    // Context is passed.
    ProductLostItemViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ProductLostItemViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ProductLostItemViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * Only calls the constructor; the REST service field stays unset unless it is injected
   * afterwards.
   */
  public static ProductLostItemViewModel newInstance(SavedStateHandle savedSate) {
    return new ProductLostItemViewModel(savedSate);
  }
}
