/*
 * Sets the apiRest member on an existing AppointmentMenuViewModel by calling
 * BaseViewModel_MembersInjector with a fresh value from the provider on each injectMembers call.
 * The SavedStateHandle is not handled here because it is a constructor argument.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppointmentMenuViewModel_MembersInjector implements MembersInjector<AppointmentMenuViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public AppointmentMenuViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<AppointmentMenuViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new AppointmentMenuViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(AppointmentMenuViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
