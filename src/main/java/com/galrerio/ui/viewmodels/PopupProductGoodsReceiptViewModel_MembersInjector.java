/*
 * Performs field injection on a PopupProductGoodsReceiptViewModel that already exists. For each
 * injectMembers call it obtains an APIServiceRest from its provider and has
 * BaseViewModel_MembersInjector assign it.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PopupProductGoodsReceiptViewModel_MembersInjector implements MembersInjector<PopupProductGoodsReceiptViewModel> {
  /**
   * Held as a provider, so the service is resolved only when injection runs.
   */
  private final Provider<APIServiceRest> apiRestProvider;

  public PopupProductGoodsReceiptViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<PopupProductGoodsReceiptViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new PopupProductGoodsReceiptViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(PopupProductGoodsReceiptViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
