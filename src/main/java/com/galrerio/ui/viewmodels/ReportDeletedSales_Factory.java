/*
 * Creates ReportDeletedSales view models for Dagger. Four providers are kept from construction.
 * get() reads three of them (SavedStateHandle, ApiRestRepository, Context) to call the
 * ReportDeletedSales constructor. It then reads the fourth and passes the APIServiceRest to
 * BaseViewModel_MembersInjector.injectApiRest before returning the object. create() is the static
 * way to build the factory, and newInstance() only constructs.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.reporitory.ApiRestRepository;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportDeletedSales_Factory implements Factory<ReportDeletedSales> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<ApiRestRepository> apiRestRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportDeletedSales_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestRepositoryProvider = apiRestRepositoryProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportDeletedSales get() {
    // The providers are read in parameter order at call time. The order in which they are read
    // matters only if one provider's get() has side effects on another.
    ReportDeletedSales instance = newInstance(savedSateProvider.get(), apiRestRepositoryProvider.get(), contextProvider.get());
    // This comes after construction on purpose: injectApiRest needs an existing instance, so the
    // APIServiceRest is not yet present while the ReportDeletedSales constructor runs.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportDeletedSales_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportDeletedSales_Factory(savedSateProvider, apiRestRepositoryProvider, contextProvider, apiRestProvider);
  }

  /**
   * Bypasses injectApiRest, so a caller using newInstance directly must run the members injector
   * itself if the view model needs its APIServiceRest.
   */
  public static ReportDeletedSales newInstance(SavedStateHandle savedSate,
      ApiRestRepository apiRestRepository, Context context) {
    return new ReportDeletedSales(savedSate, apiRestRepository, context);
  }
}
