/*
 * Constructs ListLostProduct with its no-argument constructor, then injects apiRest through the
 * base view model helper, returning a new instance on every get() call.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListLostProduct_Factory implements Factory<ListLostProduct> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListLostProduct_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ListLostProduct get() {
    ListLostProduct instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ListLostProduct_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ListLostProduct_Factory(apiRestProvider);
  }

  /**
   * Skips injection; any caller that uses this method directly must set apiRest afterwards.
   */
  public static ListLostProduct newInstance() {
    return new ListLostProduct();
  }
}
