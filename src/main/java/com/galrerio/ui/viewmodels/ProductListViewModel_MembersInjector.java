/*
 * Sets the REST service field on a ProductListViewModel that has already been constructed. Each
 * injectMembers call asks the held provider for a value and hands it to
 * BaseViewModel_MembersInjector, which writes the field.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductListViewModel_MembersInjector implements MembersInjector<ProductListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProductListViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ProductListViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ProductListViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ProductListViewModel instance) {
    // The provider is resolved here at injection time, not in the constructor.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
