/*
 * Injects apiRest into an existing CatalogViewModel by handing a freshly provided APIServiceRest
 * to BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CatalogViewModel_MembersInjector implements MembersInjector<CatalogViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public CatalogViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<CatalogViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new CatalogViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(CatalogViewModel instance) {
    // apiRestProvider.get() is called on each injection, so sharing of the service depends on how
    // that provider is bound.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
