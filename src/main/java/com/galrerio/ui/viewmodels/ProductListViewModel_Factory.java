/*
 * Creates ProductListViewModel through its no-argument constructor and then sets the REST service
 * field from the held provider. As a result, every instance returned by get() already has that
 * base field filled.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductListViewModel_Factory implements Factory<ProductListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProductListViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ProductListViewModel get() {
    ProductListViewModel instance = newInstance();
    // This step must follow construction, since the instance does not exist earlier.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ProductListViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ProductListViewModel_Factory(apiRestProvider);
  }

  /**
   * Builds the view model without touching the REST service field.
   */
  public static ProductListViewModel newInstance() {
    return new ProductListViewModel();
  }
}
