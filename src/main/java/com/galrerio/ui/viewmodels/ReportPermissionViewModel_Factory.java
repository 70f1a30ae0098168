/*
 * Builds ReportPermissionViewModel objects, which need both a SavedStateHandle and an Android
 * Context at construction. get() reads both providers, calls the two-argument constructor through
 * newInstance, and then passes the APIServiceRest to BaseViewModel_MembersInjector.injectApiRest.
 * The two constructor arguments have different types, so swapping their order would not compile.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportPermissionViewModel_Factory implements Factory<ReportPermissionViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportPermissionViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportPermissionViewModel get() {
    // The handle comes first and the context second, matching the parameter order of newInstance;
    // the REST service is handed over only after the constructor returns.
    ReportPermissionViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportPermissionViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ReportPermissionViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static ReportPermissionViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new ReportPermissionViewModel(savedSate, context);
  }
}
