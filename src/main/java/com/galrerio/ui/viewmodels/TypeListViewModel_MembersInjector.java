/*
 * Sets the inherited APIServiceRest field on an existing TypeListViewModel. It forwards the stored
 * provider's value to BaseViewModel_MembersInjector.injectApiRest and touches no other members.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TypeListViewModel_MembersInjector implements MembersInjector<TypeListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public TypeListViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<TypeListViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new TypeListViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(TypeListViewModel instance) {
    // The provider is queried on each injection, not once when the injector is built.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
