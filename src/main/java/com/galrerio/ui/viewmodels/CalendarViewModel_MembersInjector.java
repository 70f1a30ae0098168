/*
 * Field-injects a CalendarViewModel. Each injectMembers call pulls an APIServiceRest from the
 * provider and hands it to BaseViewModel_MembersInjector.injectApiRest, which sets the single
 * injected member.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarViewModel_MembersInjector implements MembersInjector<CalendarViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public CalendarViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<CalendarViewModel> create(Provider<APIServiceRest> apiRestProvider) {
    return new CalendarViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(CalendarViewModel instance) {
    // The shared static setter keeps the apiRest write identical across view models.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
