/*
 * Fills in the apiRest member of an already built AppointmentsConfigViewModel through
 * BaseViewModel_MembersInjector. It asks the provider again on every injectMembers call, so
 * repeated injection on one instance overwrites apiRest with the latest provided value.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppointmentsConfigViewModel_MembersInjector implements MembersInjector<AppointmentsConfigViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public AppointmentsConfigViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<AppointmentsConfigViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new AppointmentsConfigViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(AppointmentsConfigViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
