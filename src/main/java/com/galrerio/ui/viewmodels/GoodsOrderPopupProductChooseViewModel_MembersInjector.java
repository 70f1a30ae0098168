/*
 * Injects the REST service into an already constructed GoodsOrderPopupProductChooseViewModel, and
 * BaseViewModel's injector does the field write.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoodsOrderPopupProductChooseViewModel_MembersInjector implements MembersInjector<GoodsOrderPopupProductChooseViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public GoodsOrderPopupProductChooseViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<GoodsOrderPopupProductChooseViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new GoodsOrderPopupProductChooseViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(GoodsOrderPopupProductChooseViewModel instance) {
    // The provider is queried on every call, so injecting twice may set a different service object
    // unless the binding is scoped.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
