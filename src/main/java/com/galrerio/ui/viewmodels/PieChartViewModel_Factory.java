/*
 * Creates PieChartViewModel instances through its no-argument constructor. It then passes each
 * one, with a service requested from the single held provider, to
 * BaseViewModel_MembersInjector.injectApiRest, so every get() returns a new view model.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PieChartViewModel_Factory implements Factory<PieChartViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public PieChartViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public PieChartViewModel get() {
    // Construction comes first, so the constructor runs before the API service is passed in.
    PieChartViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static PieChartViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new PieChartViewModel_Factory(apiRestProvider);
  }

  public static PieChartViewModel newInstance() {
    return new PieChartViewModel();
  }
}
