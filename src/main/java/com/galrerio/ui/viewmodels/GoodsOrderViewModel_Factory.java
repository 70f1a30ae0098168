/*
 * Builds GoodsOrderViewModel by passing the saved state handle and a Context to its constructor,
 * then setting the inherited REST service field. Each get() makes a new view model and draws once
 * from each of the three providers.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoodsOrderViewModel_Factory implements Factory<GoodsOrderViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public GoodsOrderViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public GoodsOrderViewModel get() {
    // Construction comes before field injection, so the constructor body still sees apiRest unset.
    GoodsOrderViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static GoodsOrderViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new GoodsOrderViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * Performs only the constructor call, so callers using it directly must set apiRest themselves.
   */
  public static GoodsOrderViewModel newInstance(SavedStateHandle savedState, Context context) {
    return new GoodsOrderViewModel(savedState, context);
  }
}
