/*
 * Injects members into an existing BarcodeImpressViewModel. Each injectMembers call fetches an
 * APIServiceRest from the provider and hands it to the base class setter, and that is the only
 * field this injector writes.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BarcodeImpressViewModel_MembersInjector implements MembersInjector<BarcodeImpressViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public BarcodeImpressViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<BarcodeImpressViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new BarcodeImpressViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(BarcodeImpressViewModel instance) {
    // The provider is called anew for each injection, so whether the service object is shared
    // depends on how APIServiceRest is bound.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
