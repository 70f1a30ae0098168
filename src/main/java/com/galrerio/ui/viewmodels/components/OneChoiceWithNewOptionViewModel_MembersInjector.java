/*
 * Sets the REST service on an OneChoiceWithNewOptionViewModel that is already built. It delegates
 * the field write to BaseViewModel_MembersInjector, which the factory's get() also uses.
 */
package com.galrerio.ui.viewmodels.components;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OneChoiceWithNewOptionViewModel_MembersInjector implements MembersInjector<OneChoiceWithNewOptionViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public OneChoiceWithNewOptionViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<OneChoiceWithNewOptionViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new OneChoiceWithNewOptionViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(OneChoiceWithNewOptionViewModel instance) {
    // Each call takes a fresh value from the provider, so whether objects share one service
    // depends on the provider's scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
