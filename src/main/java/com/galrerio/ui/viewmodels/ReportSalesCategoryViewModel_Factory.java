/*
 * Supplies ReportSalesCategoryViewModel objects to Dagger. get creates a plain instance through
 * newInstance, then sets its APIServiceRest with BaseViewModel_MembersInjector, so no caller sees
 * the object before the service is set.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportSalesCategoryViewModel_Factory implements Factory<ReportSalesCategoryViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportSalesCategoryViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportSalesCategoryViewModel get() {
    ReportSalesCategoryViewModel instance = newInstance();
    // Because this comes after the constructor, the constructor cannot use the service. Any use of
    // apiRest belongs in later calls.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  /**
   * Only keeps the provider. Nothing is requested from it until get is called.
   */
  public static ReportSalesCategoryViewModel_Factory create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportSalesCategoryViewModel_Factory(apiRestProvider);
  }

  public static ReportSalesCategoryViewModel newInstance() {
    return new ReportSalesCategoryViewModel();
  }
}
