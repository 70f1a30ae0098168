/*
 * Sets the API client on an existing OptionProductViewModel by delegating to
 * BaseViewModel_MembersInjector.injectApiRest, matching what its factory does after construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptionProductViewModel_MembersInjector implements MembersInjector<OptionProductViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public OptionProductViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<OptionProductViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new OptionProductViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(OptionProductViewModel instance) {
    // A new provider lookup happens per injection; the binding's scope decides whether the client
    // is shared.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
