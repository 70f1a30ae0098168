/*
 * Creates ProductsViewModel through its no-argument constructor and then sets the REST service
 * field from the held provider. As a result, every instance returned by get() has that base field
 * filled.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductsViewModel_Factory implements Factory<ProductsViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProductsViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ProductsViewModel get() {
    ProductsViewModel instance = newInstance();
    // This injection must follow construction, since the constructor takes no arguments.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ProductsViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ProductsViewModel_Factory(apiRestProvider);
  }

  /**
   * Builds the view model without setting the REST service field.
   */
  public static ProductsViewModel newInstance() {
    return new ProductsViewModel();
  }
}
