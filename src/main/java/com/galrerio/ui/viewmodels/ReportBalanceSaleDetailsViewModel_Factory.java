/*
 * Produces ReportBalanceSaleDetailsViewModel for Dagger: get constructs it from a SavedStateHandle
 * and a Context taken from their providers, then sets its APIServiceRest field through
 * BaseViewModel_MembersInjector. Providers are read on each get, and newInstance uses new, so
 * every call yields a new view model.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportBalanceSaleDetailsViewModel_Factory implements Factory<ReportBalanceSaleDetailsViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportBalanceSaleDetailsViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportBalanceSaleDetailsViewModel get() {
    // Saved state is passed before context, matching the constructor's parameter order.
    ReportBalanceSaleDetailsViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // Injection follows construction, so the constructor runs before apiRest is set.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportBalanceSaleDetailsViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportBalanceSaleDetailsViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * Returns an object without apiRest set; only get adds it.
   */
  public static ReportBalanceSaleDetailsViewModel newInstance(SavedStateHandle savedSate,
      Context context) {
    return new ReportBalanceSaleDetailsViewModel(savedSate, context);
  }
}
