/*
 * Creates ReportInventaryViewModel objects for Dagger. get() reads a SavedStateHandle from its
 * provider for the constructor. It then reads an APIServiceRest and gives it to
 * BaseViewModel_MembersInjector.injectApiRest before returning the object. create() builds the
 * factory from two providers, and newInstance() constructs with no injection.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportInventaryViewModel_Factory implements Factory<ReportInventaryViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportInventaryViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportInventaryViewModel get() {
    // The SavedStateHandle is fetched at the moment get() runs, so it is whatever the provider
    // yields for this creation.
    ReportInventaryViewModel instance = newInstance(savedSateProvider.get());
    // Injection must follow construction because it operates on the finished instance, so the
    // constructor cannot rely on this value being present.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportInventaryViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ReportInventaryViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * Only construction happens here, so callers needing the APIServiceRest must inject it
   * themselves.
   */
  public static ReportInventaryViewModel newInstance(SavedStateHandle savedSate) {
    return new ReportInventaryViewModel(savedSate);
  }
}
