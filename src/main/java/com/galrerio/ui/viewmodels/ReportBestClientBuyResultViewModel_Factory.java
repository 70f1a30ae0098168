/*
 * Builds ReportBestClientBuyResultViewModel objects for Dagger in two steps. First the constructor
 * receives a Context, then the API client is written into the inherited field. Both providers are
 * stored and queried only when get() runs, so every get() yields a new view model built from
 * whatever the providers return at that moment.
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
public final class ReportBestClientBuyResultViewModel_Factory implements Factory<ReportBestClientBuyResultViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportBestClientBuyResultViewModel_Factory(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportBestClientBuyResultViewModel get() {
    // Construction comes first and the API field is set only after the constructor returns, so
    // code in the constructor sees that field unset.
    ReportBestClientBuyResultViewModel instance = newInstance(contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportBestClientBuyResultViewModel_Factory create(
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ReportBestClientBuyResultViewModel_Factory(contextProvider, apiRestProvider);
  }

  public static ReportBestClientBuyResultViewModel newInstance(Context context) {
    return new ReportBestClientBuyResultViewModel(context);
  }
}
