/*
 * Sets the inherited APIServiceRest field on an existing ListProductsFromProfitSaleViewModel.
 * injectMembers pulls from the stored provider and passes the result to
 * BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListProductsFromProfitSaleViewModel_MembersInjector implements MembersInjector<ListProductsFromProfitSaleViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListProductsFromProfitSaleViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ListProductsFromProfitSaleViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ListProductsFromProfitSaleViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ListProductsFromProfitSaleViewModel instance) {
    // The provider is queried at each injection, so repeated calls can yield separate clients
    // unless the binding is scoped.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
