/*
 * Injects the APIServiceRest dependency into an already constructed DetailLogViewModel by passing
 * one value from its Provider to BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailLogViewModel_MembersInjector implements MembersInjector<DetailLogViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public DetailLogViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<DetailLogViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new DetailLogViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(DetailLogViewModel instance) {
    // Only apiRest is set here, because the SavedStateHandle and Context arrive through the
    // constructor in DetailLogViewModel_Factory.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
