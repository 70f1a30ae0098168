/*
 * Injects the API client into a ClientReportViewModel that already exists. Each injectMembers call
 * asks the provider for an APIServiceRest and forwards it to the BaseViewModel injector, which is
 * the same step the factory's get performs after construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientReportViewModel_MembersInjector implements MembersInjector<ClientReportViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ClientReportViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ClientReportViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ClientReportViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ClientReportViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
