/*
 * Injects an APIServiceRest into an already built InputProductGoodsOrderViewModel by delegating to
 * the shared base view model injector; this class does no other work.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InputProductGoodsOrderViewModel_MembersInjector implements MembersInjector<InputProductGoodsOrderViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public InputProductGoodsOrderViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<InputProductGoodsOrderViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new InputProductGoodsOrderViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(InputProductGoodsOrderViewModel instance) {
    // A new provider lookup happens for each instance that is injected.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
