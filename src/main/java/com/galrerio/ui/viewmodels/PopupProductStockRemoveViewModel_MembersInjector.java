/*
 * Injects members into an existing PopupProductStockRemoveViewModel. On each injectMembers call it
 * asks apiRestProvider for an APIServiceRest and passes it to the base view model's injector,
 * which performs the assignment.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PopupProductStockRemoveViewModel_MembersInjector implements MembersInjector<PopupProductStockRemoveViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public PopupProductStockRemoveViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<PopupProductStockRemoveViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new PopupProductStockRemoveViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(PopupProductStockRemoveViewModel instance) {
    // The factory's get makes the same call, so constructed instances and separately injected
    // instances end up alike.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
