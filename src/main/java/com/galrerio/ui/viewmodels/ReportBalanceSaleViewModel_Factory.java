/*
 * Creates ReportBalanceSaleViewModel for Dagger with a no-argument constructor, then sets its
 * APIServiceRest field through BaseViewModel_MembersInjector; the service is its only dependency.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportBalanceSaleViewModel_Factory implements Factory<ReportBalanceSaleViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportBalanceSaleViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportBalanceSaleViewModel get() {
    // With no constructor arguments, the API service reaches the object only through the injection
    // that follows, never during construction.
    ReportBalanceSaleViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportBalanceSaleViewModel_Factory create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportBalanceSaleViewModel_Factory(apiRestProvider);
  }

  public static ReportBalanceSaleViewModel newInstance() {
    return new ReportBalanceSaleViewModel();
  }
}
