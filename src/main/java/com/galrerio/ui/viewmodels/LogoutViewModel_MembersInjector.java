/*
 * Sets the apiRest member of an already built LogoutViewModel. injectMembers asks the provider
 * once per call and passes the result to BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogoutViewModel_MembersInjector implements MembersInjector<LogoutViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public LogoutViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * Static factory method matching the constructor.
   */
  public static MembersInjector<LogoutViewModel> create(Provider<APIServiceRest> apiRestProvider) {
    return new LogoutViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(LogoutViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
