/*
 * Creates ReportDebtInMonthViewModel objects for Dagger. get() builds the view model with a
 * Context from the first provider, then attaches the API client from the second provider through
 * the inherited setter. Nothing is kept between calls, so each get() yields a distinct instance.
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
public final class ReportDebtInMonthViewModel_Factory implements Factory<ReportDebtInMonthViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportDebtInMonthViewModel_Factory(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportDebtInMonthViewModel get() {
    // Because the API client is attached after construction, the constructor cannot use it.
    ReportDebtInMonthViewModel instance = newInstance(contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportDebtInMonthViewModel_Factory create(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportDebtInMonthViewModel_Factory(contextProvider, apiRestProvider);
  }

  public static ReportDebtInMonthViewModel newInstance(Context context) {
    return new ReportDebtInMonthViewModel(context);
  }
}
