/*
 * Supplies the APIServiceRest for an InventoryConflictViewModel that was constructed outside the
 * factory. The value is passed to BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InventoryConflictViewModel_MembersInjector implements MembersInjector<InventoryConflictViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public InventoryConflictViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<InventoryConflictViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new InventoryConflictViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(InventoryConflictViewModel instance) {
    // The provider is queried every time an instance is injected.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
