/*
 * Creates NewInstructionStoreViewModel objects: the no-argument constructor runs, then the API
 * client member is set, and each get() returns a new object.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewInstructionStoreViewModel_Factory implements Factory<NewInstructionStoreViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public NewInstructionStoreViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public NewInstructionStoreViewModel get() {
    // The constructor takes nothing from the graph; the API client is the only dependency
    // supplied.
    NewInstructionStoreViewModel instance = newInstance();
    // Set after construction, so the constructor runs without it.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static NewInstructionStoreViewModel_Factory create(
      Provider<APIServiceRest> apiRestProvider) {
    return new NewInstructionStoreViewModel_Factory(apiRestProvider);
  }

  public static NewInstructionStoreViewModel newInstance() {
    return new NewInstructionStoreViewModel();
  }
}
