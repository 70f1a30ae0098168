/*
 * Creates ListSaleFromReportViewModel for Dagger. The SavedStateHandle from the provider goes to
 * the constructor, and afterwards the inherited API client field is assigned through
 * BaseViewModel_MembersInjector. create wraps the two providers in a factory, while newInstance
 * only constructs the view model and skips field injection.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListSaleFromReportViewModel_Factory implements Factory<ListSaleFromReportViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ListSaleFromReportViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ListSaleFromReportViewModel get() {
    // The saved state is passed in at construction, while the API client arrives only afterwards,
    // so the constructor must not depend on it.
    ListSaleFromReportViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ListSaleFromReportViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ListSaleFromReportViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static ListSaleFromReportViewModel newInstance(SavedStateHandle savedSate) {
    return new ListSaleFromReportViewModel(savedSate);
  }
}
