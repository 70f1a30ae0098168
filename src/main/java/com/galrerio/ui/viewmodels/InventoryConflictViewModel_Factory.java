/*
 * Produces InventoryConflictViewModel objects for Dagger. get() builds each one from the
 * SavedStateHandle provider, then passes it an APIServiceRest via the base view model's injector.
 * Every call creates a new view model.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InventoryConflictViewModel_Factory implements Factory<InventoryConflictViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public InventoryConflictViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public InventoryConflictViewModel get() {
    InventoryConflictViewModel instance = newInstance(savedSateProvider.get());
    // This depends on the instance built on the line above, so it has to run second; dropping it
    // leaves the APIServiceRest unsupplied by this factory.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static InventoryConflictViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new InventoryConflictViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * A static shortcut that skips the apiRest step; the caller supplies the handle.
   */
  public static InventoryConflictViewModel newInstance(SavedStateHandle savedSate) {
    return new InventoryConflictViewModel(savedSate);
  }
}
