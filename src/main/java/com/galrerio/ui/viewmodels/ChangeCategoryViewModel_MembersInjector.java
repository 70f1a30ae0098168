/*
 * Injects apiRest into an already constructed ChangeCategoryViewModel by passing the provider's
 * value to BaseViewModel_MembersInjector, which performs the assignment.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeCategoryViewModel_MembersInjector implements MembersInjector<ChangeCategoryViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ChangeCategoryViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ChangeCategoryViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ChangeCategoryViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ChangeCategoryViewModel instance) {
    // The provider is consulted on every injection, so whether instances share one APIServiceRest
    // depends on its binding.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
