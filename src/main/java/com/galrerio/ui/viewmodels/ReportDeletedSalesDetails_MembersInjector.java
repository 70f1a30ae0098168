/*
 * Injects members into a ReportDeletedSalesDetails that already exists. injectMembers fetches an
 * APIServiceRest from the stored provider and hands it to
 * BaseViewModel_MembersInjector.injectApiRest, which is the same step the matching factory's get()
 * does after construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportDeletedSalesDetails_MembersInjector implements MembersInjector<ReportDeletedSalesDetails> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportDeletedSalesDetails_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportDeletedSalesDetails> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportDeletedSalesDetails_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportDeletedSalesDetails instance) {
    // The provider is queried on every call, so each injected object gets whatever the provider
    // returns at that time.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
