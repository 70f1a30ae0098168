/*
 * Sets the APIServiceRest field of a ReportSalesCategoryViewModel that has already been created.
 * The service comes from the provider given to create or to the constructor, and
 * BaseViewModel_MembersInjector performs the assignment.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportSalesCategoryViewModel_MembersInjector implements MembersInjector<ReportSalesCategoryViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportSalesCategoryViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportSalesCategoryViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportSalesCategoryViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportSalesCategoryViewModel instance) {
    // The provider is queried on each call, so injecting two instances makes two requests.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
