/*
 * Sets the REST service field on a ProductShSaleViewModel that has already been constructed. Each
 * injectMembers call asks the held provider for a value and hands it to
 * BaseViewModel_MembersInjector to write the field.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductShSaleViewModel_MembersInjector implements MembersInjector<ProductShSaleViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProductShSaleViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ProductShSaleViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ProductShSaleViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ProductShSaleViewModel instance) {
    // The provider is queried only here, at injection time.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
