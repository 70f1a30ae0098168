/*
 * Adds the APIServiceRest to an InstallmentViewModel that was constructed elsewhere. It does this
 * by passing the provider's current value to the base view model's injector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstallmentViewModel_MembersInjector implements MembersInjector<InstallmentViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public InstallmentViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<InstallmentViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new InstallmentViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(InstallmentViewModel instance) {
    // It gets the value from the provider at injection time, not when the injector itself is
    // created.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
