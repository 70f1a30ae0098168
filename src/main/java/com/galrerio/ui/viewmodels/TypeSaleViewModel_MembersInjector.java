/*
 * Fills the inherited APIServiceRest field of an already built TypeSaleViewModel by passing the
 * stored provider's value to BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TypeSaleViewModel_MembersInjector implements MembersInjector<TypeSaleViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public TypeSaleViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<TypeSaleViewModel> create(Provider<APIServiceRest> apiRestProvider) {
    return new TypeSaleViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(TypeSaleViewModel instance) {
    // The provider is called anew on every injectMembers, so reuse of one APIServiceRest depends
    // on the provider's scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
