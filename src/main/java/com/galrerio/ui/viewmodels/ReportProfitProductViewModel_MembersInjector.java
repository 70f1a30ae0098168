/*
 * Puts an APIServiceRest into an existing ReportProfitProductViewModel. create wraps a provider,
 * and injectMembers takes one service from it and passes it to BaseViewModel_MembersInjector,
 * which sets the field.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportProfitProductViewModel_MembersInjector implements MembersInjector<ReportProfitProductViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportProfitProductViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportProfitProductViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportProfitProductViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportProfitProductViewModel instance) {
    // The provider is read on every call and never at construction, so each injection asks for the
    // service again.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
