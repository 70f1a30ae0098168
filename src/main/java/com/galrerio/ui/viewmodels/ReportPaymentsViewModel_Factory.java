/*
 * Builds ReportPaymentsViewModel with its no-argument constructor, then gives it the
 * APIServiceRest provider's value through BaseViewModel_MembersInjector.injectApiRest. Every get()
 * call makes a new view model.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportPaymentsViewModel_Factory implements Factory<ReportPaymentsViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportPaymentsViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportPaymentsViewModel get() {
    ReportPaymentsViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportPaymentsViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ReportPaymentsViewModel_Factory(apiRestProvider);
  }

  /**
   * An object made only through newInstance has not been passed to injectApiRest; get() does that
   * step.
   */
  public static ReportPaymentsViewModel newInstance() {
    return new ReportPaymentsViewModel();
  }
}
