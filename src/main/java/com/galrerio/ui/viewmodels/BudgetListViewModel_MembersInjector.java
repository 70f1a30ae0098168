/*
 * Completes injection of a BudgetListViewModel by fetching an APIServiceRest and assigning it
 * through the base injector's static setter. That is the only field work done here.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BudgetListViewModel_MembersInjector implements MembersInjector<BudgetListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public BudgetListViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<BudgetListViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new BudgetListViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(BudgetListViewModel instance) {
    // The provider is queried on every call; this injector caches nothing.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
