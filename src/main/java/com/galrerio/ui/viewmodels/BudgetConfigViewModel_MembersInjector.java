/*
 * Field-injects an already constructed BudgetConfigViewModel. injectMembers obtains APIServiceRest
 * from the provider and passes it to BaseViewModel_MembersInjector.injectApiRest, which sets the
 * only injected member.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BudgetConfigViewModel_MembersInjector implements MembersInjector<BudgetConfigViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public BudgetConfigViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<BudgetConfigViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new BudgetConfigViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(BudgetConfigViewModel instance) {
    // Relies on the base injector's static setter rather than writing the field here.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
