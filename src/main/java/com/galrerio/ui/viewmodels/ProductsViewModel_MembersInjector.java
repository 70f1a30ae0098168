/*
 * Fills the injected members of an already built ProductsViewModel. Each injectMembers call
 * fetches an APIServiceRest from the provider and passes it to
 * BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProductsViewModel_MembersInjector implements MembersInjector<ProductsViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProductsViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ProductsViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ProductsViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ProductsViewModel instance) {
    // The provider is read on every call, so whether view models share one API service depends on
    // how that provider is scoped.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
