/*
 * Injects the apiRest member into a SplashViewModel that is already built, using a value from the
 * stored provider. It calls BaseViewModel_MembersInjector.injectApiRest, which sets the field
 * shared with the base class.
 */
package com.galrerio.ui.viewmodels.splash;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SplashViewModel_MembersInjector implements MembersInjector<SplashViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public SplashViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<SplashViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new SplashViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(SplashViewModel instance) {
    // The provider is queried on every call, so whether instances share one APIServiceRest depends
    // on that provider's scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
