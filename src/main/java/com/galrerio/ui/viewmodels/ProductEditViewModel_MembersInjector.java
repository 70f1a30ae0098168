/*
 * Sets the REST service field on a ProductEditViewModel that has already been constructed. Each
 * injectMembers call asks the held provider for a value and passes it to
 * BaseViewModel_MembersInjector, which performs the write.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductEditViewModel_MembersInjector implements MembersInjector<ProductEditViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProductEditViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ProductEditViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ProductEditViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ProductEditViewModel instance) {
    // The provider is queried only here, not when the injector is built.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
