/*
 * Fills the apiRest member of a SalesConfigViewModel that already exists, taking a new value from
 * the stored provider at each injectMembers call and writing it through
 * BaseViewModel_MembersInjector.injectApiRest, the same path SalesConfigViewModel_Factory uses.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SalesConfigViewModel_MembersInjector implements MembersInjector<SalesConfigViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public SalesConfigViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<SalesConfigViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new SalesConfigViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(SalesConfigViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
