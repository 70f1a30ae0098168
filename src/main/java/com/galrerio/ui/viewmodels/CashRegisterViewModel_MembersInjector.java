/*
 * Sets apiRest on a CashRegisterViewModel that already exists, delegating to
 * BaseViewModel_MembersInjector with a value taken from the provider supplied at construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CashRegisterViewModel_MembersInjector implements MembersInjector<CashRegisterViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public CashRegisterViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<CashRegisterViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new CashRegisterViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(CashRegisterViewModel instance) {
    // The provider is queried on every injection, so whether instances share one APIServiceRest
    // depends on how that provider is bound.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
