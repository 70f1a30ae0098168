/*
 * Injects the inherited REST service into an existing StockProductViewModel. That is the only
 * field this class sets, and it delegates to BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StockProductViewModel_MembersInjector implements MembersInjector<StockProductViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public StockProductViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<StockProductViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new StockProductViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(StockProductViewModel instance) {
    // Gets a fresh value from the provider on every injection.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
