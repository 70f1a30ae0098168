/*
 * Builds POSPrinterTestViewModel instances for Dagger. The constructor takes no arguments, so the
 * factory's only dependency is the APIServiceRest value, which is written into the base view model
 * after construction. Each get returns a new instance.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class POSPrinterTestViewModel_Factory implements Factory<POSPrinterTestViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public POSPrinterTestViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public POSPrinterTestViewModel get() {
    POSPrinterTestViewModel instance = newInstance();
    // Comes after newInstance because the base member can be written only on an existing object.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static POSPrinterTestViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new POSPrinterTestViewModel_Factory(apiRestProvider);
  }

  public static POSPrinterTestViewModel newInstance() {
    return new POSPrinterTestViewModel();
  }
}
