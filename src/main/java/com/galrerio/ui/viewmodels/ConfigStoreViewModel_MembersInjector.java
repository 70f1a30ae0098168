/*
 * Fills the API client into a ConfigStoreViewModel already constructed elsewhere. Every
 * injectMembers call fetches an APIServiceRest from the provider stored at construction and passes
 * it to the BaseViewModel injector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigStoreViewModel_MembersInjector implements MembersInjector<ConfigStoreViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ConfigStoreViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ConfigStoreViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ConfigStoreViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ConfigStoreViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
