/*
 * Fills the members of an existing ProviderListViewModel. injectMembers gets an APIServiceRest
 * from the provider on each call and passes it to BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProviderListViewModel_MembersInjector implements MembersInjector<ProviderListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProviderListViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ProviderListViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ProviderListViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ProviderListViewModel instance) {
    // The base injector sets the field, so every view model subclass injects the API service in
    // the same way.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
