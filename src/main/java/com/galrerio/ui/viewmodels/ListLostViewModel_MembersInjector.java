/*
 * Injects apiRest into an existing ListLostViewModel, leaving the actual assignment to the base
 * view model's static helper.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListLostViewModel_MembersInjector implements MembersInjector<ListLostViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListLostViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ListLostViewModel> create(Provider<APIServiceRest> apiRestProvider) {
    return new ListLostViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ListLostViewModel instance) {
    // Reads the provider on every call rather than caching a value in this injector.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
