/*
 * Injects members into an existing ReportExpenseViewModel. injectMembers reads the stored
 * APIServiceRest provider and passes the result to BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportExpenseViewModel_MembersInjector implements MembersInjector<ReportExpenseViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportExpenseViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportExpenseViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportExpenseViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportExpenseViewModel instance) {
    // The provider is called once per injectMembers call, so two injections may receive different
    // objects if the binding is unscoped.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
