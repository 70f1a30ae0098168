/*
 * Creates ListEntrancePrViewModel objects for Dagger. The no-argument constructor runs first, and
 * then an APIServiceRest is passed in through the base view model's injector. The factory holds
 * only that one provider, and each get() makes a new view model.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListEntrancePrViewModel_Factory implements Factory<ListEntrancePrViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListEntrancePrViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ListEntrancePrViewModel get() {
    ListEntrancePrViewModel instance = newInstance();
    // This step needs the constructed instance, so it has to come after newInstance(). Omitting it
    // means the factory supplies no APIServiceRest.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ListEntrancePrViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ListEntrancePrViewModel_Factory(apiRestProvider);
  }

  /**
   * Builds a bare instance without the apiRest step.
   */
  public static ListEntrancePrViewModel newInstance() {
    return new ListEntrancePrViewModel();
  }
}
