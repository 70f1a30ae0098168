/*
 * Injects the APIServiceRest field of an existing ProductActiveViewModel. injectMembers fetches a
 * service from apiRestProvider and leaves the assignment to the base view model's injector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductActiveViewModel_MembersInjector implements MembersInjector<ProductActiveViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProductActiveViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * Unlike the key factories, create returns a new injector on every call.
   */
  public static MembersInjector<ProductActiveViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ProductActiveViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ProductActiveViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
