/*
 * Performs member injection for ChooseTypeBarcodeViewModel. It pulls an APIServiceRest from its
 * provider and gives it to BaseViewModel_MembersInjector.injectApiRest, the same step the view
 * model's factory performs after construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseTypeBarcodeViewModel_MembersInjector implements MembersInjector<ChooseTypeBarcodeViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ChooseTypeBarcodeViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ChooseTypeBarcodeViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ChooseTypeBarcodeViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ChooseTypeBarcodeViewModel instance) {
    // get() runs on every injection, so the instance given depends on how the APIServiceRest
    // binding is scoped.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
