/*
 * Builds ReportDeletedSalesDetails view models for Dagger. The constructor stores four providers.
 * Each get() call first pulls a SavedStateHandle, an ApiRestRepository and a Context to construct
 * the view model. It then pulls an APIServiceRest and passes it to
 * BaseViewModel_MembersInjector.injectApiRest. The static create() wires a factory from providers,
 * and the static newInstance() only runs the constructor.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.reporitory.ApiRestRepository;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportDeletedSalesDetails_Factory implements Factory<ReportDeletedSalesDetails> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<ApiRestRepository> apiRestRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportDeletedSalesDetails_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestRepositoryProvider = apiRestRepositoryProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportDeletedSalesDetails get() {
    // The three dependencies are read from their providers at the moment get() runs, not when the
    // factory is built, so what each call receives depends on how each binding is scoped.
    ReportDeletedSalesDetails instance = newInstance(savedSateProvider.get(), apiRestRepositoryProvider.get(), contextProvider.get());
    // This runs only after the constructor returns, so code inside the ReportDeletedSalesDetails
    // constructor cannot see the APIServiceRest passed here.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportDeletedSalesDetails_Factory create(
      Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportDeletedSalesDetails_Factory(savedSateProvider, apiRestRepositoryProvider, contextProvider, apiRestProvider);
  }

  /**
   * Calls the constructor and nothing else, so an object made here has not been through
   * injectApiRest until a members injector or get() does that step.
   */
  public static ReportDeletedSalesDetails newInstance(SavedStateHandle savedSate,
      ApiRestRepository apiRestRepository, Context context) {
    return new ReportDeletedSalesDetails(savedSate, apiRestRepository, context);
  }
}
