/*
 * Injects the API service into an existing PieChartViewModel. Each injectMembers call requests a
 * service from the stored provider and passes it, with the instance, to
 * BaseViewModel_MembersInjector.injectApiRest, matching the step PieChartViewModel_Factory.get()
 * takes.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PieChartViewModel_MembersInjector implements MembersInjector<PieChartViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public PieChartViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<PieChartViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new PieChartViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(PieChartViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
