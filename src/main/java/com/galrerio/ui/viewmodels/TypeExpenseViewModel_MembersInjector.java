/*
 * Injects the APIServiceRest field that TypeExpenseViewModel inherits into an already constructed
 * instance, by passing the provider's current value to
 * BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TypeExpenseViewModel_MembersInjector implements MembersInjector<TypeExpenseViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public TypeExpenseViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<TypeExpenseViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new TypeExpenseViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(TypeExpenseViewModel instance) {
    // Each call draws from the provider again, so sharing of APIServiceRest across view models
    // follows the provider's scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
