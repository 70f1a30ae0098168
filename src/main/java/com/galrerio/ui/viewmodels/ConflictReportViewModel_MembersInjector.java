/*
 * Sets the apiRest member on a ConflictReportViewModel that already exists, handing the work to
 * BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConflictReportViewModel_MembersInjector implements MembersInjector<ConflictReportViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ConflictReportViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ConflictReportViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ConflictReportViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ConflictReportViewModel instance) {
    // This is the same step ConflictReportViewModel_Factory.get performs after construction, and
    // the provider is queried anew on each call.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
