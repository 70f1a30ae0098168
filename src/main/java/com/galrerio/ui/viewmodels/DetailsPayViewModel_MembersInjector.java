/*
 * Sets the apiRest member on a DetailsPayViewModel after construction. The value comes from the
 * Provider given to the constructor or to create, and BaseViewModel_MembersInjector does the
 * assignment.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailsPayViewModel_MembersInjector implements MembersInjector<DetailsPayViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public DetailsPayViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<DetailsPayViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new DetailsPayViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(DetailsPayViewModel instance) {
    // The provider is queried each time, so repeated calls can pass different objects if the
    // provider does not reuse one.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
