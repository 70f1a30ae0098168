/*
 * Injects the REST service into a ReportPaymentsViewModel built elsewhere. It delegates to
 * BaseViewModel_MembersInjector.injectApiRest, passing whatever the stored provider returns at
 * call time.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportPaymentsViewModel_MembersInjector implements MembersInjector<ReportPaymentsViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportPaymentsViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * Each create call returns a new injector around the given provider.
   */
  public static MembersInjector<ReportPaymentsViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportPaymentsViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportPaymentsViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
