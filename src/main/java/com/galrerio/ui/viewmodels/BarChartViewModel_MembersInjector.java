/*
 * Field-injects a BarChartViewModel. Each injectMembers call reads apiRestProvider and passes the
 * value to BaseViewModel_MembersInjector.injectApiRest, so apiRest is the only member it sets.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BarChartViewModel_MembersInjector implements MembersInjector<BarChartViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public BarChartViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<BarChartViewModel> create(Provider<APIServiceRest> apiRestProvider) {
    return new BarChartViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(BarChartViewModel instance) {
    // Delegating to the base injector's static setter keeps the apiRest write in one place.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
