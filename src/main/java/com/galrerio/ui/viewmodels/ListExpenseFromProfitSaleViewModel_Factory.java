/*
 * Builds ListExpenseFromProfitSaleViewModel objects for Dagger. get() passes a Context from its
 * provider to the constructor, then injects an APIServiceRest through the base view model's
 * injector. Unlike the handle-based factories in this package, there is no SavedStateHandle, and
 * each get() returns a new view model.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListExpenseFromProfitSaleViewModel_Factory implements Factory<ListExpenseFromProfitSaleViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ListExpenseFromProfitSaleViewModel_Factory(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ListExpenseFromProfitSaleViewModel get() {
    ListExpenseFromProfitSaleViewModel instance = newInstance(contextProvider.get());
    // This runs after construction because the injector works on the existing instance; without it
    // the factory supplies no APIServiceRest.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ListExpenseFromProfitSaleViewModel_Factory create(
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ListExpenseFromProfitSaleViewModel_Factory(contextProvider, apiRestProvider);
  }

  /**
   * Constructs directly from a Context and skips the apiRest injection that get() performs.
   */
  public static ListExpenseFromProfitSaleViewModel newInstance(Context context) {
    return new ListExpenseFromProfitSaleViewModel(context);
  }
}
