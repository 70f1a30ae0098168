/*
 * Sets the apiRest member on a ListUserViewModel that has already been constructed. injectMembers
 * queries the provider once per call and passes the value to
 * BaseViewModel_MembersInjector.injectApiRest, which makes the assignment.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListUserViewModel_MembersInjector implements MembersInjector<ListUserViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListUserViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * Static entry point that does the same thing as the constructor.
   */
  public static MembersInjector<ListUserViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ListUserViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ListUserViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
