/*
 * Gives an existing InputProductEntranceViewModel its APIServiceRest through
 * BaseViewModel_MembersInjector. It covers instances that did not come through the factory's
 * get().
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InputProductEntranceViewModel_MembersInjector implements MembersInjector<InputProductEntranceViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public InputProductEntranceViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<InputProductEntranceViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new InputProductEntranceViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(InputProductEntranceViewModel instance) {
    // The provider is read on each call, not cached when the injector is built.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
