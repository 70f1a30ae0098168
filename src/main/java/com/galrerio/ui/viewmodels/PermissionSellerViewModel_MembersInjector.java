/*
 * Injects the API service into an already constructed PermissionSellerViewModel. The provider is
 * kept from construction, and every injectMembers call obtains a service from it and passes that,
 * with the instance, to BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionSellerViewModel_MembersInjector implements MembersInjector<PermissionSellerViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public PermissionSellerViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<PermissionSellerViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new PermissionSellerViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(PermissionSellerViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
