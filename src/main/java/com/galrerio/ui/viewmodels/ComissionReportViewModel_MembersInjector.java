/*
 * Sets the API client on a ComissionReportViewModel created elsewhere. injectMembers fetches an
 * APIServiceRest from the provider held since construction and passes it to the BaseViewModel
 * injector, with a fresh provider lookup on every call.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComissionReportViewModel_MembersInjector implements MembersInjector<ComissionReportViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ComissionReportViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ComissionReportViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ComissionReportViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ComissionReportViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
