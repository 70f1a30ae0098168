/*
 * Creates ProductStockMinimumViewModel through its no-argument constructor and then sets the REST
 * service field from the held provider. As a result, every instance returned by get() already has
 * that base field filled.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductStockMinimumViewModel_Factory implements Factory<ProductStockMinimumViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProductStockMinimumViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ProductStockMinimumViewModel get() {
    ProductStockMinimumViewModel instance = newInstance();
    // Runs after construction, because the constructor takes no arguments and so cannot receive
    // the REST service.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ProductStockMinimumViewModel_Factory create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ProductStockMinimumViewModel_Factory(apiRestProvider);
  }

  /**
   * Builds the view model without setting the REST service field.
   */
  public static ProductStockMinimumViewModel newInstance() {
    return new ProductStockMinimumViewModel();
  }
}
