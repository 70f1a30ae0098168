/*
 * Sets the APIServiceRest field on an existing ReciptViewModel by fetching the service from its
 * provider and passing it to BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReciptViewModel_MembersInjector implements MembersInjector<ReciptViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReciptViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReciptViewModel> create(Provider<APIServiceRest> apiRestProvider) {
    return new ReciptViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReciptViewModel instance) {
    // Calls get on every injection, so a provider that makes new objects gives each instance its
    // own service.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
