/*
 * Creates ReportBestClientsBuyViewModel objects for Dagger. get() passes a Context from the first
 * provider to the constructor, then sets the inherited API client from the second provider.
 * Nothing is cached between calls, so each get() returns a distinct view model with values fetched
 * fresh from both providers.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReportBestClientsBuyViewModel_Factory implements Factory<ReportBestClientsBuyViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportBestClientsBuyViewModel_Factory(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportBestClientsBuyViewModel get() {
    // The API client is attached after construction, so the constructor itself cannot rely on it
    // being present.
    ReportBestClientsBuyViewModel instance = newInstance(contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportBestClientsBuyViewModel_Factory create(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportBestClientsBuyViewModel_Factory(contextProvider, apiRestProvider);
  }

  public static ReportBestClientsBuyViewModel newInstance(Context context) {
    return new ReportBestClientsBuyViewModel(context);
  }
}
