/*
 * Sets the API client on an existing ReportBirthdaysViewModel, taking an APIServiceRest from the
 * held provider and passing it through the inherited setter.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportBirthdaysViewModel_MembersInjector implements MembersInjector<ReportBirthdaysViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportBirthdaysViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportBirthdaysViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportBirthdaysViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportBirthdaysViewModel instance) {
    // This is the same setter the factory calls, so the field is set alike on both paths.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
