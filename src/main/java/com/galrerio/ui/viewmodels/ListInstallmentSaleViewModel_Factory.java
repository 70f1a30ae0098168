/*
 * Produces ListInstallmentSaleViewModel by passing a SavedStateHandle from savedSateProvider into
 * the constructor, then injecting apiRest through the base view model helper. The handle is
 * therefore available during construction, whereas apiRest is not set until the constructor
 * returns.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListInstallmentSaleViewModel_Factory implements Factory<ListInstallmentSaleViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ListInstallmentSaleViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ListInstallmentSaleViewModel get() {
    // Each call takes a handle from the provider, so every new instance gets whatever handle that
    // provider yields at that moment.
    ListInstallmentSaleViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ListInstallmentSaleViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ListInstallmentSaleViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static ListInstallmentSaleViewModel newInstance(SavedStateHandle savedSate) {
    return new ListInstallmentSaleViewModel(savedSate);
  }
}
