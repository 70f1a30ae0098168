/*
 * Injects the apiRest member into an existing SalesConfigPerformanceViewModel by delegating to
 * BaseViewModel_MembersInjector.injectApiRest, with a service obtained from the stored provider on
 * each injectMembers call.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SalesConfigPerformanceViewModel_MembersInjector implements MembersInjector<SalesConfigPerformanceViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public SalesConfigPerformanceViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * Static counterpart of the constructor, returning the injector typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<SalesConfigPerformanceViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new SalesConfigPerformanceViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(SalesConfigPerformanceViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
