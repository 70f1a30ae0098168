/*
 * Creates ReportProfitProductViewModel objects with the no-argument constructor, then passes the
 * APIServiceRest from its provider to BaseViewModel_MembersInjector.injectApiRest. The provider is
 * queried once per get(), and every call returns a new view model.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportProfitProductViewModel_Factory implements Factory<ReportProfitProductViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportProfitProductViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportProfitProductViewModel get() {
    ReportProfitProductViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportProfitProductViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ReportProfitProductViewModel_Factory(apiRestProvider);
  }

  /**
   * Builds an object without the REST service; get() adds that service afterwards.
   */
  public static ReportProfitProductViewModel newInstance() {
    return new ReportProfitProductViewModel();
  }
}
