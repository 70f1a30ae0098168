/*
 * Sets the APIServiceRest field inherited by an existing ListTargerUserViewModel. Each
 * injectMembers call reads the stored provider and delegates the assignment to
 * BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListTargerUserViewModel_MembersInjector implements MembersInjector<ListTargerUserViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListTargerUserViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ListTargerUserViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ListTargerUserViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ListTargerUserViewModel instance) {
    // Only the base class's field is touched; the constructor arguments are supplied elsewhere.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
