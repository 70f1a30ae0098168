/*
 * Creates ReportCashRegisterViewModel objects for Dagger. get() passes a SavedStateHandle from the
 * first provider to the constructor, then stores the API client from the second provider through
 * the inherited setter. Each get() builds a new view model from whatever the providers return at
 * that call.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReportCashRegisterViewModel_Factory implements Factory<ReportCashRegisterViewModel> {
  // Holds the saved-state source for the constructor; the name is kept as declared.
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportCashRegisterViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportCashRegisterViewModel get() {
    // The order matters: the API client is set only after construction, so the constructor sees
    // that field unset.
    ReportCashRegisterViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportCashRegisterViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportCashRegisterViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static ReportCashRegisterViewModel newInstance(SavedStateHandle savedState) {
    return new ReportCashRegisterViewModel(savedState);
  }
}
