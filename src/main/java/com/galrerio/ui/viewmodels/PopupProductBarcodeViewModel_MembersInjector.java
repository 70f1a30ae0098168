/*
 * Injects the API service into a PopupProductBarcodeViewModel built elsewhere. The provider is
 * stored at construction, and each injectMembers call gets a service from it and hands it, with
 * the instance, to BaseViewModel_MembersInjector.injectApiRest, the same step the factory's get()
 * takes.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PopupProductBarcodeViewModel_MembersInjector implements MembersInjector<PopupProductBarcodeViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public PopupProductBarcodeViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<PopupProductBarcodeViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new PopupProductBarcodeViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(PopupProductBarcodeViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
