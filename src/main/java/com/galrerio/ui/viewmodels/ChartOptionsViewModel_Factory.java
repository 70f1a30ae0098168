/*
 * Builds ChartOptionsViewModel with its no-argument constructor and then injects apiRest from the
 * single provider the factory holds.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChartOptionsViewModel_Factory implements Factory<ChartOptionsViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ChartOptionsViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ChartOptionsViewModel get() {
    ChartOptionsViewModel instance = newInstance();
    // This runs after construction, so the constructor cannot rely on apiRest having a value.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ChartOptionsViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ChartOptionsViewModel_Factory(apiRestProvider);
  }

  public static ChartOptionsViewModel newInstance() {
    // Returns an instance with apiRest not yet injected, because only get() adds it.
    return new ChartOptionsViewModel();
  }
}
