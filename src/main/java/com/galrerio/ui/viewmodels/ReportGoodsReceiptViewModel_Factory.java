/*
 * Supplies ReportGoodsReceiptViewModel objects for Dagger. The view model has a no-argument
 * constructor, so get() calls newInstance(), then passes an APIServiceRest from the single
 * provider to BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportGoodsReceiptViewModel_Factory implements Factory<ReportGoodsReceiptViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportGoodsReceiptViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportGoodsReceiptViewModel get() {
    // No provider feeds the constructor; the only dependency arrives after construction.
    ReportGoodsReceiptViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportGoodsReceiptViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ReportGoodsReceiptViewModel_Factory(apiRestProvider);
  }

  /**
   * Plain construction with no injection, so the result has not been through injectApiRest.
   */
  public static ReportGoodsReceiptViewModel newInstance() {
    return new ReportGoodsReceiptViewModel();
  }
}
