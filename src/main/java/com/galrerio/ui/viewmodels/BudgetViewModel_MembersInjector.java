/*
 * Injects the APIServiceRest member into an existing BudgetViewModel by taking a value from
 * apiRestProvider and passing it to the base injector's setter.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BudgetViewModel_MembersInjector implements MembersInjector<BudgetViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public BudgetViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<BudgetViewModel> create(Provider<APIServiceRest> apiRestProvider) {
    return new BudgetViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(BudgetViewModel instance) {
    // Only apiRest is written here; other fields keep the values the constructor gave them.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
