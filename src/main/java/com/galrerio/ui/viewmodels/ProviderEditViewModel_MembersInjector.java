/*
 * Injects the API service into an already constructed ProviderEditViewModel. Each injectMembers
 * call takes a value from the provider and hands it to BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProviderEditViewModel_MembersInjector implements MembersInjector<ProviderEditViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProviderEditViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ProviderEditViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ProviderEditViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ProviderEditViewModel instance) {
    // The provider is queried again on every call, so how instances are shared follows the
    // provider's scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
