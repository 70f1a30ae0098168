/*
 * Injects the API service into a PuchasesClientViewModel that already exists. injectMembers reads
 * the provider on each call and delegates the assignment to BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PuchasesClientViewModel_MembersInjector implements MembersInjector<PuchasesClientViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public PuchasesClientViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<PuchasesClientViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new PuchasesClientViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(PuchasesClientViewModel instance) {
    // Because the provider is read on every call, its scope decides whether injected instances are
    // shared.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
