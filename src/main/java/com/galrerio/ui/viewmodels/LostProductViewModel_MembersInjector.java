/*
 * Assigns apiRest on a LostProductViewModel after it has been constructed. injectMembers queries
 * the provider once per call and leaves the actual assignment to
 * BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LostProductViewModel_MembersInjector implements MembersInjector<LostProductViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public LostProductViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static MembersInjector<LostProductViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new LostProductViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(LostProductViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
