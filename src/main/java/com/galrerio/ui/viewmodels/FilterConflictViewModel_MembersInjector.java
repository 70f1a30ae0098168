/*
 * Injects the fields of an already constructed FilterConflictViewModel. Its one dependency is the
 * REST service, which it writes through BaseViewModel's injector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterConflictViewModel_MembersInjector implements MembersInjector<FilterConflictViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public FilterConflictViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<FilterConflictViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new FilterConflictViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(FilterConflictViewModel instance) {
    // The provider is called on each injectMembers call, so whether instances share one service
    // depends on that binding's scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
