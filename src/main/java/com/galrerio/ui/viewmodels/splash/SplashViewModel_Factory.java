/*
 * Builds SplashViewModel instances for Dagger: get() calls the no-argument constructor through
 * newInstance, then sets the inherited apiRest member from the provider.
 */
package com.galrerio.ui.viewmodels.splash;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public SplashViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public SplashViewModel get() {
    SplashViewModel instance = newInstance();
    // Injection runs after construction, so the constructor cannot use apiRest; each get() asks
    // the provider again for its value.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static SplashViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new SplashViewModel_Factory(apiRestProvider);
  }

  public static SplashViewModel newInstance() {
    return new SplashViewModel();
  }
}
