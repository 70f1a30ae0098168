/*
 * Builds ListProductsFromProfitSaleViewModel for Dagger in two steps: it constructs the view model
 * with a Context taken from the provider, then sets the API client field inherited from the base
 * view model. The static create and newInstance methods let callers obtain a factory, or a bare
 * instance without any field injection.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListProductsFromProfitSaleViewModel_Factory implements Factory<ListProductsFromProfitSaleViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ListProductsFromProfitSaleViewModel_Factory(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ListProductsFromProfitSaleViewModel get() {
    // Construction has to finish before field injection, so the constructor cannot yet use the API
    // client field.
    ListProductsFromProfitSaleViewModel instance = newInstance(contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ListProductsFromProfitSaleViewModel_Factory create(
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ListProductsFromProfitSaleViewModel_Factory(contextProvider, apiRestProvider);
  }

  public static ListProductsFromProfitSaleViewModel newInstance(Context context) {
    return new ListProductsFromProfitSaleViewModel(context);
  }
}
