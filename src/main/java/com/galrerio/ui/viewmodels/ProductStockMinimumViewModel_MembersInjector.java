/*
 * Sets the REST service field on a ProductStockMinimumViewModel that has already been constructed.
 * Each injectMembers call asks the held provider for a value and passes it to
 * BaseViewModel_MembersInjector, which performs the write.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductStockMinimumViewModel_MembersInjector implements MembersInjector<ProductStockMinimumViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProductStockMinimumViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ProductStockMinimumViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ProductStockMinimumViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ProductStockMinimumViewModel instance) {
    // The provider is resolved here at injection time, not when the injector is created.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
