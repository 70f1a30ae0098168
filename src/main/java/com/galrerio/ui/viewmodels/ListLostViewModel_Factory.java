/*
 * Creates ListLostViewModel in two steps, construction with no arguments and then apiRest
 * injection through the base view model helper, so each get() call yields a separate instance.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListLostViewModel_Factory implements Factory<ListLostViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListLostViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ListLostViewModel get() {
    // apiRest is still unset while the constructor runs.
    ListLostViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ListLostViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ListLostViewModel_Factory(apiRestProvider);
  }

  public static ListLostViewModel newInstance() {
    return new ListLostViewModel();
  }
}
