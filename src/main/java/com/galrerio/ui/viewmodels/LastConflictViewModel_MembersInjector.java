/*
 * Injects an APIServiceRest into a LastConflictViewModel that has already been built. It passes
 * the provider's current value to the base view model's injector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LastConflictViewModel_MembersInjector implements MembersInjector<LastConflictViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public LastConflictViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<LastConflictViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new LastConflictViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(LastConflictViewModel instance) {
    // The provider is consulted afresh for each instance.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
