/*
 * Supplies the API service to a PageOptionsBarCodeViewModel that already exists: the provider
 * given at construction is kept, and each injectMembers call asks it for a service and passes
 * that, with the instance, to BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PageOptionsBarCodeViewModel_MembersInjector implements MembersInjector<PageOptionsBarCodeViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public PageOptionsBarCodeViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<PageOptionsBarCodeViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new PageOptionsBarCodeViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(PageOptionsBarCodeViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
