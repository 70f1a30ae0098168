/*
 * Injects apiRest into an already constructed ListInstallmentSaleViewModel through the base view
 * model helper, reading the provider once per call.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListInstallmentSaleViewModel_MembersInjector implements MembersInjector<ListInstallmentSaleViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListInstallmentSaleViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ListInstallmentSaleViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ListInstallmentSaleViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ListInstallmentSaleViewModel instance) {
    // The SavedStateHandle is not handled here; it reaches the view model only through its
    // constructor.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
