/*
 * Fills the APIServiceRest field that TaxOptionsViewModel inherits from its base class. The work
 * is delegated to BaseViewModel_MembersInjector.injectApiRest, using the provider stored at
 * construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaxOptionsViewModel_MembersInjector implements MembersInjector<TaxOptionsViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public TaxOptionsViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<TaxOptionsViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new TaxOptionsViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(TaxOptionsViewModel instance) {
    // The provider is queried on every call, so whether several view models share one
    // APIServiceRest depends on how that provider is scoped.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
