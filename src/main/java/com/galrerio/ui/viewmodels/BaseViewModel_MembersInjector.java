/*
 * Holds the single write path for BaseViewModel.apiRest. The other view model factories and
 * injectors all call the static injectApiRest, and injectMembers uses it for base instances.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseViewModel_MembersInjector implements MembersInjector<BaseViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public BaseViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<BaseViewModel> create(Provider<APIServiceRest> apiRestProvider) {
    return new BaseViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(BaseViewModel instance) {
    injectApiRest(instance, apiRestProvider.get());
  }

  public static void injectApiRest(BaseViewModel instance, APIServiceRest apiRest) {
    // This is a direct field write, so apiRest must stay visible to this package; a private field
    // would not compile here.
    instance.apiRest = apiRest;
  }
}
