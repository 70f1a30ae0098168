/*
 * Fills the apiRest member of a view model that is already built, taking the value from a provider
 * and reusing the base view model's static injection helper rather than setting the member here.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListExpenseFromProfitSaleViewModel_MembersInjector implements MembersInjector<ListExpenseFromProfitSaleViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListExpenseFromProfitSaleViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ListExpenseFromProfitSaleViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ListExpenseFromProfitSaleViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ListExpenseFromProfitSaleViewModel instance) {
    // Calls get() on every injection, so each instance receives whatever the provider returns at
    // that moment.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
