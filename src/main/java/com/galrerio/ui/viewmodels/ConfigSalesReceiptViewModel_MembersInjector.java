/*
 * Injects the API client into an existing ConfigSalesReceiptViewModel. injectMembers draws an
 * APIServiceRest from the stored provider on each call and forwards it to the BaseViewModel
 * injector, the same step ConfigSalesReceiptViewModel_Factory.get performs after constructing.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigSalesReceiptViewModel_MembersInjector implements MembersInjector<ConfigSalesReceiptViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ConfigSalesReceiptViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ConfigSalesReceiptViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ConfigSalesReceiptViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ConfigSalesReceiptViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
