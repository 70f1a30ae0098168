/*
 * Writes the APIServiceRest member onto an existing POSPrinterTestViewModel. Each injectMembers
 * call draws a new value from the provider and hands the write to BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class POSPrinterTestViewModel_MembersInjector implements MembersInjector<POSPrinterTestViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public POSPrinterTestViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<POSPrinterTestViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new POSPrinterTestViewModel_MembersInjector(apiRestProvider);
  }

  /**
   * Matches the member step in the factory's get, so either path sets the base field the same way.
   */
  @Override
  public void injectMembers(POSPrinterTestViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
