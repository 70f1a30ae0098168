/*
 * Creates a new ReportListSaleViewModel each time Dagger calls get(). It builds the object from
 * the SavedStateHandle provider, then passes the APIServiceRest provider's value to
 * BaseViewModel_MembersInjector.injectApiRest. Because that second step follows construction, the
 * constructor cannot rely on the REST service.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportListSaleViewModel_Factory implements Factory<ReportListSaleViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportListSaleViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportListSaleViewModel get() {
    ReportListSaleViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  /**
   * Does the same as the public constructor; neither one queries a provider.
   */
  public static ReportListSaleViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportListSaleViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static ReportListSaleViewModel newInstance(SavedStateHandle savedSate) {
    return new ReportListSaleViewModel(savedSate);
  }
}
