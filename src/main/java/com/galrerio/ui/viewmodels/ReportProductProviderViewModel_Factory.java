/*
 * Makes ReportProductProviderViewModel objects from a SavedStateHandle provider and an
 * APIServiceRest provider. get() builds the object via newInstance with the handle, then passes
 * the REST service to BaseViewModel_MembersInjector.injectApiRest. The constructor therefore
 * finishes before that service is handed over. The factory keeps no instance, so each get()
 * returns a new one.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportProductProviderViewModel_Factory implements Factory<ReportProductProviderViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportProductProviderViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportProductProviderViewModel get() {
    ReportProductProviderViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  /**
   * Has the same effect as the constructor, offered as a static entry point.
   */
  public static ReportProductProviderViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ReportProductProviderViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static ReportProductProviderViewModel newInstance(SavedStateHandle savedSate) {
    return new ReportProductProviderViewModel(savedSate);
  }
}
