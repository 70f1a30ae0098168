/*
 * Creates ClientPopupViewModel for Dagger with a no-argument constructor. The single stored
 * provider supplies apiRest, which BaseViewModel_MembersInjector applies once the object exists.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientPopupViewModel_Factory implements Factory<ClientPopupViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ClientPopupViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * A fresh view model is returned per call, and apiRest is set after construction, so the
   * constructor runs before apiRest has been handed over.
   */
  @Override
  public ClientPopupViewModel get() {
    ClientPopupViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ClientPopupViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ClientPopupViewModel_Factory(apiRestProvider);
  }

  public static ClientPopupViewModel newInstance() {
    return new ClientPopupViewModel();
  }
}
