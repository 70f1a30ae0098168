/*
 * Sets apiRest on an existing SalesControllerViewModel: injectMembers pulls an APIServiceRest from
 * the provider captured at construction and passes both to
 * BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SalesControllerViewModel_MembersInjector implements MembersInjector<SalesControllerViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public SalesControllerViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * Same result as the public constructor; the provider is stored, not resolved, until injection.
   */
  public static MembersInjector<SalesControllerViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new SalesControllerViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(SalesControllerViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
