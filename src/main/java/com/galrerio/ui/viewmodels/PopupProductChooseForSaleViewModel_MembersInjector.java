/*
 * Injects the API service into an existing PopupProductChooseForSaleViewModel. The provider passed
 * in at construction is kept, and every injectMembers call fetches a service from it and passes
 * it, with the instance, to BaseViewModel_MembersInjector.injectApiRest, the same step
 * PopupProductChooseForSaleViewModel_Factory.get() runs after construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PopupProductChooseForSaleViewModel_MembersInjector implements MembersInjector<PopupProductChooseForSaleViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public PopupProductChooseForSaleViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<PopupProductChooseForSaleViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new PopupProductChooseForSaleViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(PopupProductChooseForSaleViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
