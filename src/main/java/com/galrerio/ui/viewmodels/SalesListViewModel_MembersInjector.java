/*
 * Injects apiRest into an already built SalesListViewModel, asking the stored provider for an
 * APIServiceRest each time injectMembers runs and writing it with
 * BaseViewModel_MembersInjector.injectApiRest; the Context given to the constructor is left
 * untouched.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SalesListViewModel_MembersInjector implements MembersInjector<SalesListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public SalesListViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<SalesListViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new SalesListViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(SalesListViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
