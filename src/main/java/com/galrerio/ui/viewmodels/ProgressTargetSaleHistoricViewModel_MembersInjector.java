/*
 * Injects the API service into a ProgressTargetSaleHistoricViewModel that already exists.
 * injectMembers takes a fresh value from the provider on each call and delegates the field
 * assignment to BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProgressTargetSaleHistoricViewModel_MembersInjector implements MembersInjector<ProgressTargetSaleHistoricViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProgressTargetSaleHistoricViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ProgressTargetSaleHistoricViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ProgressTargetSaleHistoricViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ProgressTargetSaleHistoricViewModel instance) {
    // Setting the field is left to the base view model's injector, so every subclass injector
    // writes the API service in the same way.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
