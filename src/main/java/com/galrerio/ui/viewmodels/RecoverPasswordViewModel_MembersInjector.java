/*
 * Fills the APIServiceRest field of an already built RecoverPasswordViewModel through
 * BaseViewModel_MembersInjector; it sets nothing that the constructor arguments cover.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecoverPasswordViewModel_MembersInjector implements MembersInjector<RecoverPasswordViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public RecoverPasswordViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * Wraps the provider only; no service is fetched until injectMembers runs.
   */
  public static MembersInjector<RecoverPasswordViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new RecoverPasswordViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(RecoverPasswordViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
