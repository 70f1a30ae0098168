/*
 * Builds SalesReceiptConfigGeneralViewModel: get reads a SavedStateHandle from savedSateProvider,
 * passes it to the constructor, then injects an APIServiceRest into apiRest and returns the ready
 * instance. The providers are stored unresolved, so nothing is fetched until get runs.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalesReceiptConfigGeneralViewModel_Factory implements Factory<SalesReceiptConfigGeneralViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public SalesReceiptConfigGeneralViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public SalesReceiptConfigGeneralViewModel get() {
    SalesReceiptConfigGeneralViewModel instance = newInstance(savedSateProvider.get());
    // Field injection must follow construction; the constructor sees the saved state but not the
    // service.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static SalesReceiptConfigGeneralViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new SalesReceiptConfigGeneralViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * Construction only, with no apiRest injection.
   */
  public static SalesReceiptConfigGeneralViewModel newInstance(SavedStateHandle savedState) {
    return new SalesReceiptConfigGeneralViewModel(savedState);
  }
}
