/*
 * Writes the APIServiceRest member onto an already constructed POSPrinterSelectDeviceViewModel.
 * Each injectMembers call takes a new value from the provider and passes the write to
 * BaseViewModel_MembersInjector; the Context is not touched here.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class POSPrinterSelectDeviceViewModel_MembersInjector implements MembersInjector<POSPrinterSelectDeviceViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public POSPrinterSelectDeviceViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<POSPrinterSelectDeviceViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new POSPrinterSelectDeviceViewModel_MembersInjector(apiRestProvider);
  }

  /**
   * Same member step the factory performs after construction, keeping both paths consistent.
   */
  @Override
  public void injectMembers(POSPrinterSelectDeviceViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
