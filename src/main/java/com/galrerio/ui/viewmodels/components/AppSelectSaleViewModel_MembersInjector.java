/*
 * Injects the REST service into an existing AppSelectSaleViewModel by delegating to
 * BaseViewModel_MembersInjector. It uses the same field write as the factory's get().
 */
package com.galrerio.ui.viewmodels.components;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppSelectSaleViewModel_MembersInjector implements MembersInjector<AppSelectSaleViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public AppSelectSaleViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<AppSelectSaleViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new AppSelectSaleViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(AppSelectSaleViewModel instance) {
    // Each call asks the provider again, so repeated injection may set a different service object,
    // depending on the provider's scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
