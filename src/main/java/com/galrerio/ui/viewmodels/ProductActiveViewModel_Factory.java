/*
 * Builds ProductActiveViewModel instances from a Context alone, with no SavedStateHandle. get
 * constructs the view model through newInstance and then sets its APIServiceRest through the base
 * view model's injector before returning it, so the constructor runs before the service is
 * present.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductActiveViewModel_Factory implements Factory<ProductActiveViewModel> {
  /**
   * Read on every get, so each view model receives whatever Context the provider yields at that
   * moment.
   */
  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ProductActiveViewModel_Factory(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ProductActiveViewModel get() {
    ProductActiveViewModel instance = newInstance(contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ProductActiveViewModel_Factory create(Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ProductActiveViewModel_Factory(contextProvider, apiRestProvider);
  }

  public static ProductActiveViewModel newInstance(Context context) {
    return new ProductActiveViewModel(context);
  }
}
