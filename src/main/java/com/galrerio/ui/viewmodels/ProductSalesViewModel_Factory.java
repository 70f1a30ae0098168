/*
 * Builds ProductSalesViewModel instances for the dependency graph. get() pulls a SavedStateHandle
 * and a Context from their providers and constructs the view model through newInstance. It then
 * injects the REST service field through BaseViewModel_MembersInjector and returns the instance.
 * Because the field is set after construction, the constructor runs before the REST service exists
 * on the object.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductSalesViewModel_Factory implements Factory<ProductSalesViewModel> {
  /**
   * Supplies the handle that newInstance receives as its first constructor argument.
   */
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ProductSalesViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ProductSalesViewModel get() {
    // The saved state handle must come first and the Context second, matching the constructor's
    // parameter order.
    ProductSalesViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ProductSalesViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ProductSalesViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * Only calls the constructor, so the REST service field is not set by this method.
   */
  public static ProductSalesViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new ProductSalesViewModel(savedSate, context);
  }
}
