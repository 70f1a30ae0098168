/*
 * Creates BarChartViewModel by calling its no-argument constructor, then setting apiRest through
 * BaseViewModel_MembersInjector with a value taken from the provider on each get. As with the
 * other view model factories, apiRest is unset during construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarChartViewModel_Factory implements Factory<BarChartViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public BarChartViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public BarChartViewModel get() {
    BarChartViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static BarChartViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new BarChartViewModel_Factory(apiRestProvider);
  }

  /**
   * This returns the bare instance; apiRest is still unset until get, or another caller, injects
   * it.
   */
  public static BarChartViewModel newInstance() {
    return new BarChartViewModel();
  }
}
