/*
 * Builds ReportBalanceViewModel for Dagger from a SavedStateHandle and then injects its
 * APIServiceRest field through BaseViewModel_MembersInjector; unlike some neighbouring factories
 * it takes no Context.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportBalanceViewModel_Factory implements Factory<ReportBalanceViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportBalanceViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportBalanceViewModel get() {
    // Constructs with saved state only, then sets the field; the constructor cannot see apiRest.
    ReportBalanceViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportBalanceViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportBalanceViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * Static so the view model can be built without the providers, but the result still lacks
   * apiRest.
   */
  public static ReportBalanceViewModel newInstance(SavedStateHandle savedSate) {
    return new ReportBalanceViewModel(savedSate);
  }
}
