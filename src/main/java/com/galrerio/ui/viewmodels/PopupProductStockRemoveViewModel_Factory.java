/*
 * Produces PopupProductStockRemoveViewModel instances. get takes a SavedStateHandle and a Context
 * from their providers, constructs the view model through newInstance, then writes an
 * APIServiceRest into it with the base view model's injector and returns it. Since the service is
 * injected after construction, the constructor runs before it is set. The static create wraps
 * three providers into a new factory, and newInstance is the bare constructor call.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PopupProductStockRemoveViewModel_Factory implements Factory<PopupProductStockRemoveViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public PopupProductStockRemoveViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public PopupProductStockRemoveViewModel get() {
    PopupProductStockRemoveViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // Without this line the view model would come back with the base view model's apiRest not set
    // by this factory.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static PopupProductStockRemoveViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new PopupProductStockRemoveViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static PopupProductStockRemoveViewModel newInstance(SavedStateHandle savedSate,
      Context context) {
    return new PopupProductStockRemoveViewModel(savedSate, context);
  }
}
