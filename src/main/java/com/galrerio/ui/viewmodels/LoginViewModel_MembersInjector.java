/*
 * Assigns apiRest on a LoginViewModel that already exists. Each injectMembers call takes one value
 * from the provider and delegates the write to BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginViewModel_MembersInjector implements MembersInjector<LoginViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public LoginViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * Static equivalent of the constructor.
   */
  public static MembersInjector<LoginViewModel> create(Provider<APIServiceRest> apiRestProvider) {
    return new LoginViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(LoginViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
