/*
 * Injects only the APIServiceRest member into an existing ReportBalanceSaleDetailsViewModel,
 * taking the service from the stored provider and handing the assignment to
 * BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportBalanceSaleDetailsViewModel_MembersInjector implements MembersInjector<ReportBalanceSaleDetailsViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportBalanceSaleDetailsViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportBalanceSaleDetailsViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportBalanceSaleDetailsViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportBalanceSaleDetailsViewModel instance) {
    // Uses the same setter as the factory's get, so either path sets the field the same way.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
