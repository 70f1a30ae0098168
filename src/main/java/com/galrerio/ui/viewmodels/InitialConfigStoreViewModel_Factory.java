/*
 * Creates InitialConfigStoreViewModel with its no-argument constructor, then injects the inherited
 * REST service field, and returns a new instance on each get() call.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InitialConfigStoreViewModel_Factory implements Factory<InitialConfigStoreViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public InitialConfigStoreViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public InitialConfigStoreViewModel get() {
    // Field injection follows construction, so apiRest is unset while the constructor runs.
    InitialConfigStoreViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static InitialConfigStoreViewModel_Factory create(
      Provider<APIServiceRest> apiRestProvider) {
    return new InitialConfigStoreViewModel_Factory(apiRestProvider);
  }

  /**
   * Bare construction only, so apiRest stays unset.
   */
  public static InitialConfigStoreViewModel newInstance() {
    return new InitialConfigStoreViewModel();
  }
}
