/*
 * Builds ListMonthlyExpenseViewModel without constructor arguments, then sets apiRest through the
 * base view model helper. The factory keeps only the provider and creates a new view model on
 * every get() call.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListMonthlyExpenseViewModel_Factory implements Factory<ListMonthlyExpenseViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListMonthlyExpenseViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ListMonthlyExpenseViewModel get() {
    ListMonthlyExpenseViewModel instance = newInstance();
    // Injection follows construction, so the constructor cannot read apiRest.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ListMonthlyExpenseViewModel_Factory create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ListMonthlyExpenseViewModel_Factory(apiRestProvider);
  }

  public static ListMonthlyExpenseViewModel newInstance() {
    return new ListMonthlyExpenseViewModel();
  }
}
