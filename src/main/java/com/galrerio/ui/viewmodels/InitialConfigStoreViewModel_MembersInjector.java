/*
 * Injects the REST service into an InitialConfigStoreViewModel built elsewhere. BaseViewModel's
 * injector does the write, and it is the only field set here.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InitialConfigStoreViewModel_MembersInjector implements MembersInjector<InitialConfigStoreViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public InitialConfigStoreViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<InitialConfigStoreViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new InitialConfigStoreViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(InitialConfigStoreViewModel instance) {
    // The provider is asked on every call, so whether instances are shared depends on the scope of
    // the binding.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
