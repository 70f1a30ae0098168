/*
 * Produces ListTargerUserHistoricViewModel for Dagger. The view model has a no-argument
 * constructor, so the only dependency is the APIServiceRest that get injects into the inherited
 * field right after construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListTargerUserHistoricViewModel_Factory implements Factory<ListTargerUserHistoricViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListTargerUserHistoricViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ListTargerUserHistoricViewModel get() {
    // newInstance leaves the API client field unset, so calling it without the injection step
    // below gives a view model lacking its client.
    ListTargerUserHistoricViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ListTargerUserHistoricViewModel_Factory create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ListTargerUserHistoricViewModel_Factory(apiRestProvider);
  }

  public static ListTargerUserHistoricViewModel newInstance() {
    return new ListTargerUserHistoricViewModel();
  }
}
