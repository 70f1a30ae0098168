/*
 * Sets the apiRest member on an existing ConflictPaymentViewModel by passing a value from the held
 * Provider to BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConflictPaymentViewModel_MembersInjector implements MembersInjector<ConflictPaymentViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ConflictPaymentViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ConflictPaymentViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ConflictPaymentViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ConflictPaymentViewModel instance) {
    // The provider is queried on each injectMembers call, so every injection uses whatever the
    // provider returns at that moment.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
