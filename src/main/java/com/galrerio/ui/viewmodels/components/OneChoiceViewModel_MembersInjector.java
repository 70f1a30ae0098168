/*
 * Injects the REST service into an existing OneChoiceViewModel. It delegates to
 * BaseViewModel_MembersInjector, which the factory's get() also uses after construction.
 */
package com.galrerio.ui.viewmodels.components;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OneChoiceViewModel_MembersInjector implements MembersInjector<OneChoiceViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public OneChoiceViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<OneChoiceViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new OneChoiceViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(OneChoiceViewModel instance) {
    // The provider is read on every call, so repeated injection may set different services,
    // depending on the provider's scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
