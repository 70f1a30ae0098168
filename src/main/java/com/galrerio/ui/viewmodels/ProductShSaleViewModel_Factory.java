/*
 * Builds ProductShSaleViewModel instances for the dependency graph. get() pulls a SavedStateHandle
 * and a Context from their providers and constructs the view model through newInstance. It then
 * sets the REST service field through BaseViewModel_MembersInjector and returns the instance. The
 * field is written after the constructor returns, so the constructor runs without the REST
 * service.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductShSaleViewModel_Factory implements Factory<ProductShSaleViewModel> {
  /**
   * Supplies the handle that newInstance receives as its first constructor argument.
   */
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ProductShSaleViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ProductShSaleViewModel get() {
    // The order is fixed: the saved state handle comes first and the Context second, as the
    // constructor declares them.
    ProductShSaleViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ProductShSaleViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ProductShSaleViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * Only calls the constructor; the REST service field remains unset unless it is injected
   * afterwards.
   */
  public static ProductShSaleViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new ProductShSaleViewModel(savedSate, context);
  }
}
