/*
 * Creates ClientReportViewModel objects for Dagger in two ordered steps. newInstance runs the
 * constructor with a SavedStateHandle and a Context drawn from their providers. Then get passes an
 * APIServiceRest to the BaseViewModel injector and returns the result. All three providers are
 * kept for the factory's life and are queried again on each get.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientReportViewModel_Factory implements Factory<ClientReportViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ClientReportViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ClientReportViewModel get() {
    ClientReportViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // This runs after the constructor returns, so the constructor body executes before the API
    // client is supplied.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ClientReportViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ClientReportViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static ClientReportViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new ClientReportViewModel(savedSate, context);
  }
}
