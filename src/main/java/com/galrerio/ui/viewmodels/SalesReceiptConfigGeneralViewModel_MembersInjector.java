/*
 * Sets the injected members of a SalesReceiptConfigGeneralViewModel that already exists. It keeps
 * a Provider of APIServiceRest, and each injectMembers call draws one value from it and hands that
 * value to BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SalesReceiptConfigGeneralViewModel_MembersInjector implements MembersInjector<SalesReceiptConfigGeneralViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public SalesReceiptConfigGeneralViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<SalesReceiptConfigGeneralViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new SalesReceiptConfigGeneralViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(SalesReceiptConfigGeneralViewModel instance) {
    // get() runs on every call, so two view models share an APIServiceRest only if the provider's
    // Dagger scope returns the same object.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
