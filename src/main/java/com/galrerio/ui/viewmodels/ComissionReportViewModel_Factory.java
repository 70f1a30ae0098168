/*
 * Produces ComissionReportViewModel objects for Dagger. get first builds the object through
 * newInstance, using a SavedStateHandle and a Context from their providers, and then gives it an
 * APIServiceRest through the BaseViewModel injector. The providers are stored once and asked again
 * on every get, and newInstance always calls the constructor, so each call yields a separate view
 * model.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComissionReportViewModel_Factory implements Factory<ComissionReportViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ComissionReportViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ComissionReportViewModel get() {
    ComissionReportViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ComissionReportViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ComissionReportViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * Unlike get, this performs no API client injection, so any caller using it directly must do
   * that step itself.
   */
  public static ComissionReportViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new ComissionReportViewModel(savedSate, context);
  }
}
