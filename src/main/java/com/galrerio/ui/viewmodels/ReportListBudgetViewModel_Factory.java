/*
 * Builds ReportListBudgetViewModel objects on demand for Dagger. get() takes a SavedStateHandle
 * from its provider and passes it to the constructor through newInstance. It then hands an
 * APIServiceRest to BaseViewModel_MembersInjector.injectApiRest for the new object. The
 * constructor therefore finishes before the REST service is handed over, so code in it cannot use
 * that service.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportListBudgetViewModel_Factory implements Factory<ReportListBudgetViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportListBudgetViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportListBudgetViewModel get() {
    ReportListBudgetViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; none is asked for a value until get() runs.
   */
  public static ReportListBudgetViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportListBudgetViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static ReportListBudgetViewModel newInstance(SavedStateHandle savedSate) {
    return new ReportListBudgetViewModel(savedSate);
  }
}
