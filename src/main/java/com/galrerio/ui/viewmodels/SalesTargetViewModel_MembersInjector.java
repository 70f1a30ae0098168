/*
 * Injects apiRest into a SalesTargetViewModel that already exists. The stored Provider of
 * APIServiceRest is queried on each injectMembers call, and the result is passed to
 * BaseViewModel_MembersInjector.injectApiRest, the same step SalesTargetViewModel_Factory.get
 * performs after construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SalesTargetViewModel_MembersInjector implements MembersInjector<SalesTargetViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public SalesTargetViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<SalesTargetViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new SalesTargetViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(SalesTargetViewModel instance) {
    // A new get() on every call, so whether the object is shared depends on the provider's scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
