/*
 * Creates ConfigStoreViewModel objects for Dagger. The constructor takes no arguments, so the only
 * provider held is for APIServiceRest. get builds through newInstance, then passes the API client
 * to the BaseViewModel injector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigStoreViewModel_Factory implements Factory<ConfigStoreViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ConfigStoreViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ConfigStoreViewModel get() {
    ConfigStoreViewModel instance = newInstance();
    // Each get call asks the provider again rather than reusing an earlier result.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ConfigStoreViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ConfigStoreViewModel_Factory(apiRestProvider);
  }

  public static ConfigStoreViewModel newInstance() {
    return new ConfigStoreViewModel();
  }
}
