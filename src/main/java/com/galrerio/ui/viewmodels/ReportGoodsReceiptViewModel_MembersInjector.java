/*
 * Injects members into a ReportGoodsReceiptViewModel that has already been constructed.
 * injectMembers gets an APIServiceRest from the provider and passes it to
 * BaseViewModel_MembersInjector.injectApiRest, which is the same step the factory performs.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportGoodsReceiptViewModel_MembersInjector implements MembersInjector<ReportGoodsReceiptViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportGoodsReceiptViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportGoodsReceiptViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportGoodsReceiptViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportGoodsReceiptViewModel instance) {
    // The provider is asked again on every call, so each injection gets what the binding yields at
    // that moment.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
