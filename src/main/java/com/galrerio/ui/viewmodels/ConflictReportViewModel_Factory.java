/*
 * Builds ConflictReportViewModel instances for Dagger in two steps: it constructs one with a
 * SavedStateHandle, then sets its APIServiceRest member through BaseViewModel_MembersInjector.
 * Both values come from Providers held since construction, and get repeats the sequence on every
 * call, so each call yields a new instance.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConflictReportViewModel_Factory implements Factory<ConflictReportViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ConflictReportViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ConflictReportViewModel get() {
    ConflictReportViewModel instance = newInstance(savedSateProvider.get());
    // Injection runs after the constructor returns, so the constructor body cannot rely on apiRest
    // having been set by this path.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ConflictReportViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ConflictReportViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static ConflictReportViewModel newInstance(SavedStateHandle savedSate) {
    return new ConflictReportViewModel(savedSate);
  }
}
