/*
 * Sets the API client on an already constructed NewInstructionStoreViewModel by passing a
 * provider's value to BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewInstructionStoreViewModel_MembersInjector implements MembersInjector<NewInstructionStoreViewModel> {
  /**
   * Supplier of the API client, queried once for each injectMembers call.
   */
  private final Provider<APIServiceRest> apiRestProvider;

  public NewInstructionStoreViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<NewInstructionStoreViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new NewInstructionStoreViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(NewInstructionStoreViewModel instance) {
    // Client sharing across instances depends on the provider's scope, not on this class.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
