/*
 * Builds CatalogViewModel instances: get() feeds a SavedStateHandle and a Context from their
 * providers into the constructor, then sets apiRest on the new object. The static create and
 * newInstance let callers build the factory or a bare view model directly.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogViewModel_Factory implements Factory<CatalogViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public CatalogViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public CatalogViewModel get() {
    // Each get() calls every provider once, so each new view model receives whatever those
    // providers return at that moment.
    CatalogViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // This runs only after the constructor returns, so constructor code cannot rely on apiRest
    // being set.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static CatalogViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new CatalogViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static CatalogViewModel newInstance(SavedStateHandle savedSate, Context context) {
    // Unlike get(), this leaves apiRest unset, and a caller must inject it separately.
    return new CatalogViewModel(savedSate, context);
  }
}
