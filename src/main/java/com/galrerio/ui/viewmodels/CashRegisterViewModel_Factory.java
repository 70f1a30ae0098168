/*
 * Creates CashRegisterViewModel through its no-argument constructor, then sets apiRest from the
 * provider with the base injector. That provider is the only dependency this factory holds.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CashRegisterViewModel_Factory implements Factory<CashRegisterViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public CashRegisterViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public CashRegisterViewModel get() {
    // The constructor runs first, before apiRest is set, so it cannot depend on the service.
    CashRegisterViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static CashRegisterViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new CashRegisterViewModel_Factory(apiRestProvider);
  }

  public static CashRegisterViewModel newInstance() {
    return new CashRegisterViewModel();
  }
}
