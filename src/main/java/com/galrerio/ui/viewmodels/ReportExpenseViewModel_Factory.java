/*
 * Builds ReportExpenseViewModel objects for Dagger. get() reads a SavedStateHandle from its
 * provider to construct the view model. It then reads an APIServiceRest and hands it to
 * BaseViewModel_MembersInjector.injectApiRest before returning the object. create() builds the
 * factory from the two providers, and newInstance() only constructs.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportExpenseViewModel_Factory implements Factory<ReportExpenseViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportExpenseViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportExpenseViewModel get() {
    // Only the SavedStateHandle goes to the constructor; the APIServiceRest arrives afterwards
    // through injection.
    ReportExpenseViewModel instance = newInstance(savedSateProvider.get());
    // Because this follows construction, the ReportExpenseViewModel constructor runs before the
    // APIServiceRest is passed in.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportExpenseViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ReportExpenseViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * Runs the constructor alone, without the injectApiRest step that get() adds.
   */
  public static ReportExpenseViewModel newInstance(SavedStateHandle savedSate) {
    return new ReportExpenseViewModel(savedSate);
  }
}
