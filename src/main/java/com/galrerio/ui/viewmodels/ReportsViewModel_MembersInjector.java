/*
 * Sets the apiRest member of an already built ReportsViewModel by pulling one APIServiceRest from
 * the stored provider on every injectMembers call and handing it to
 * BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportsViewModel_MembersInjector implements MembersInjector<ReportsViewModel> {
  /**
   * Held unresolved, so no service is fetched until injection time.
   */
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportsViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportsViewModel> create(Provider<APIServiceRest> apiRestProvider) {
    return new ReportsViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportsViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
