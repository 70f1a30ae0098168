/*
 * Fills in the API client of an existing NewDatabaseViewModel by delegating to
 * BaseViewModel_MembersInjector.injectApiRest; the repository is not handled here.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewDatabaseViewModel_MembersInjector implements MembersInjector<NewDatabaseViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public NewDatabaseViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<NewDatabaseViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new NewDatabaseViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(NewDatabaseViewModel instance) {
    // The provider is consulted on each call, so its scope decides whether the client is shared.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
