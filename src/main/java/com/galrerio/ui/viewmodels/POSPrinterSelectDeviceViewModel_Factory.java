/*
 * Builds POSPrinterSelectDeviceViewModel instances for Dagger. get obtains an Android Context from
 * its provider and passes it to the constructor, then writes the APIServiceRest member of the base
 * view model through BaseViewModel_MembersInjector. Each get produces a new instance and queries
 * both providers again.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class POSPrinterSelectDeviceViewModel_Factory implements Factory<POSPrinterSelectDeviceViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public POSPrinterSelectDeviceViewModel_Factory(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public POSPrinterSelectDeviceViewModel get() {
    POSPrinterSelectDeviceViewModel instance = newInstance(contextProvider.get());
    // Must follow construction because the member can only be written on an existing object;
    // during the constructor only the Context is available.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static POSPrinterSelectDeviceViewModel_Factory create(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new POSPrinterSelectDeviceViewModel_Factory(contextProvider, apiRestProvider);
  }

  public static POSPrinterSelectDeviceViewModel newInstance(Context context) {
    return new POSPrinterSelectDeviceViewModel(context);
  }
}
