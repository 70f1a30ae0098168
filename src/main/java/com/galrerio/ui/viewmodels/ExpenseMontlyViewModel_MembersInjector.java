/*
 * Supplies the REST service to an ExpenseMontlyViewModel that already exists. It takes one value
 * from the held provider and hands it to the base view-model injector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExpenseMontlyViewModel_MembersInjector implements MembersInjector<ExpenseMontlyViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ExpenseMontlyViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ExpenseMontlyViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ExpenseMontlyViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ExpenseMontlyViewModel instance) {
    // The provider is queried on every call, so whether injections share an instance depends on
    // its scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
