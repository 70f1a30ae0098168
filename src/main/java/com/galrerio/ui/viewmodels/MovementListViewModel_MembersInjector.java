/*
 * Sets the API client on an already built MovementListViewModel through the base view model's
 * injector, the same step its factory performs after construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MovementListViewModel_MembersInjector implements MembersInjector<MovementListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public MovementListViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<MovementListViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new MovementListViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(MovementListViewModel instance) {
    // A fresh provider lookup per injection; reuse of one client depends on the binding's scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
