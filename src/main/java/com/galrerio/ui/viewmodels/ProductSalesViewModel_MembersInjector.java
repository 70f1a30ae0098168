/*
 * Sets the REST service field on a ProductSalesViewModel that has already been constructed. Each
 * injectMembers call asks the held provider for a value and passes it to
 * BaseViewModel_MembersInjector, which performs the write.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductSalesViewModel_MembersInjector implements MembersInjector<ProductSalesViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProductSalesViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ProductSalesViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ProductSalesViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ProductSalesViewModel instance) {
    // The provider is resolved here at injection time, not when the injector is built.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
