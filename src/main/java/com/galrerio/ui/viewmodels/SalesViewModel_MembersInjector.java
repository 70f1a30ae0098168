/*
 * Completes a SalesViewModel that already exists by setting its apiRest member. Each injectMembers
 * call draws an APIServiceRest from the stored provider and passes it to
 * BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SalesViewModel_MembersInjector implements MembersInjector<SalesViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public SalesViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<SalesViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new SalesViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(SalesViewModel instance) {
    // Calls the provider afresh each time, so whether instances share one object depends on the
    // provider's scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
