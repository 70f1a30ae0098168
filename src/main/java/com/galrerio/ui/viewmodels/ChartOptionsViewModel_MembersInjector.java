/*
 * Sets the apiRest member on a ChartOptionsViewModel that has already been built. The write is
 * passed to BaseViewModel_MembersInjector.injectApiRest, the same call the view model factories
 * make after construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChartOptionsViewModel_MembersInjector implements MembersInjector<ChartOptionsViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ChartOptionsViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ChartOptionsViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ChartOptionsViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ChartOptionsViewModel instance) {
    // The provider is asked again on every injection, so each instance gets whatever object the
    // APIServiceRest binding supplies at that moment.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
