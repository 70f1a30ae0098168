/*
 * Supplies ProductBudgetViewModel instances to the dependency graph. get obtains a
 * SavedStateHandle and a Context, passes them to newInstance to construct the view model, and then
 * has the base view model's injector set its APIServiceRest before handing it back. Construction
 * therefore completes before the service field is filled.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductBudgetViewModel_Factory implements Factory<ProductBudgetViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ProductBudgetViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ProductBudgetViewModel get() {
    // Provider order matches the constructor's parameter order: saved state first, then context.
    ProductBudgetViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ProductBudgetViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ProductBudgetViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * Static, so callers can construct without a factory; it does not inject apiRest.
   */
  public static ProductBudgetViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new ProductBudgetViewModel(savedSate, context);
  }
}
