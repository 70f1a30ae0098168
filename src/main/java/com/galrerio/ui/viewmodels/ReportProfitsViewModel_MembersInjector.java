/*
 * Fills the apiRest member of a ReportProfitsViewModel that already exists. The stored provider
 * supplies the service, and the shared BaseViewModel_MembersInjector does the assignment.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportProfitsViewModel_MembersInjector implements MembersInjector<ReportProfitsViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportProfitsViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportProfitsViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportProfitsViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportProfitsViewModel instance) {
    // Does the same step that the factory's get runs after construction. This class never
    // constructs a view model itself.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
