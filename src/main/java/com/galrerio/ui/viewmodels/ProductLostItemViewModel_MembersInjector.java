/*
 * Sets the REST service field on a ProductLostItemViewModel that has already been constructed.
 * Each injectMembers call asks the held provider for a value and passes it to
 * BaseViewModel_MembersInjector to perform the write.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductLostItemViewModel_MembersInjector implements MembersInjector<ProductLostItemViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProductLostItemViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ProductLostItemViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ProductLostItemViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ProductLostItemViewModel instance) {
    // The provider is queried only here, so creating the injector resolves nothing.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
