/*
 * Sets the APIServiceRest field that UsabilityOptionsViewModel inherits on an existing instance.
 * It delegates to BaseViewModel_MembersInjector.injectApiRest with a value taken from the provider
 * stored at construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UsabilityOptionsViewModel_MembersInjector implements MembersInjector<UsabilityOptionsViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public UsabilityOptionsViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<UsabilityOptionsViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new UsabilityOptionsViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(UsabilityOptionsViewModel instance) {
    // Each call pulls from the provider again, so whether view models share one APIServiceRest
    // depends on how the provider is scoped.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
