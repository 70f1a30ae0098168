/*
 * Creates ProviderListViewModel instances for Dagger through a no-argument constructor. Only the
 * APIServiceRest is supplied, and it is injected after construction by the base view model's
 * injector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProviderListViewModel_Factory implements Factory<ProviderListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProviderListViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ProviderListViewModel get() {
    // No constructor inputs are needed here, so the API service is the only dependency.
    ProviderListViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  // Wraps the provider in a new factory on each call.
  public static ProviderListViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ProviderListViewModel_Factory(apiRestProvider);
  }

  // Builds the view model without injecting the API service, unlike get().
  public static ProviderListViewModel newInstance() {
    return new ProviderListViewModel();
  }
}
