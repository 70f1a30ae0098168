/*
 * Sets the REST service on an existing GoodsOrderViewModel through BaseViewModel's injector, and
 * this is the only field the injector writes.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoodsOrderViewModel_MembersInjector implements MembersInjector<GoodsOrderViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public GoodsOrderViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<GoodsOrderViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new GoodsOrderViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(GoodsOrderViewModel instance) {
    // Each injectMembers call asks the provider again rather than caching a service.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
