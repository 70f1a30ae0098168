/*
 * Supplies SalesControllerViewModel instances: the no-argument constructor runs first, then the
 * apiRest member is set from the provider, so only objects from get arrive ready with their
 * service.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalesControllerViewModel_Factory implements Factory<SalesControllerViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public SalesControllerViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public SalesControllerViewModel get() {
    SalesControllerViewModel instance = newInstance();
    // Without this step the instance from newInstance would lack its APIServiceRest.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static SalesControllerViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new SalesControllerViewModel_Factory(apiRestProvider);
  }

  public static SalesControllerViewModel newInstance() {
    return new SalesControllerViewModel();
  }
}
