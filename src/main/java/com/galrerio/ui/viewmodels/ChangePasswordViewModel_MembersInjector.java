/*
 * Sets apiRest on a ChangePasswordViewModel that already exists, taking the value from the held
 * provider and delegating the assignment to BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordViewModel_MembersInjector implements MembersInjector<ChangePasswordViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ChangePasswordViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ChangePasswordViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ChangePasswordViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ChangePasswordViewModel instance) {
    // The provider is called on each injection, so sharing of the service depends on how that
    // provider is bound.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
