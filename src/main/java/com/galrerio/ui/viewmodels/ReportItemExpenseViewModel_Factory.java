/*
 * Builds ReportItemExpenseViewModel objects for Dagger. get() obtains a SavedStateHandle from its
 * provider and constructs the view model with it. It then obtains an APIServiceRest and passes it
 * to BaseViewModel_MembersInjector.injectApiRest before returning. create() wires the factory from
 * both providers, and newInstance() performs only the construction step.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportItemExpenseViewModel_Factory implements Factory<ReportItemExpenseViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportItemExpenseViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportItemExpenseViewModel get() {
    // The constructor takes only the SavedStateHandle; the other dependency is supplied after the
    // object exists.
    ReportItemExpenseViewModel instance = newInstance(savedSateProvider.get());
    // Injection follows construction, so the value passed here cannot be seen from within the
    // ReportItemExpenseViewModel constructor.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportItemExpenseViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ReportItemExpenseViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * Construction alone, without injectApiRest, unlike get().
   */
  public static ReportItemExpenseViewModel newInstance(SavedStateHandle savedSate) {
    return new ReportItemExpenseViewModel(savedSate);
  }
}
