/*
 * Builds PaymentReportListViewModel instances on demand. get() pulls a SavedStateHandle and a
 * Context from their providers and constructs the view model through newInstance. It then passes
 * the new object and a service from the API provider to
 * BaseViewModel_MembersInjector.injectApiRest, so construction and service injection always happen
 * together, in that order.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentReportListViewModel_Factory implements Factory<PaymentReportListViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public PaymentReportListViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public PaymentReportListViewModel get() {
    // The constructor runs before injectApiRest is called, so code in the constructor cannot rely
    // on the API service yet.
    PaymentReportListViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  /**
   * create only stores the three providers; none is asked for a value until get() runs.
   */
  public static PaymentReportListViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new PaymentReportListViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static PaymentReportListViewModel newInstance(SavedStateHandle savedSate,
      Context context) {
    return new PaymentReportListViewModel(savedSate, context);
  }
}
