/*
 * Fills the members of an existing ProgressTargetSaleViewModel. injectMembers fetches an
 * APIServiceRest from the provider on each call and passes it to
 * BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProgressTargetSaleViewModel_MembersInjector implements MembersInjector<ProgressTargetSaleViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProgressTargetSaleViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ProgressTargetSaleViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ProgressTargetSaleViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ProgressTargetSaleViewModel instance) {
    // Delegating to the base injector keeps one place that writes the API service for every view
    // model.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
