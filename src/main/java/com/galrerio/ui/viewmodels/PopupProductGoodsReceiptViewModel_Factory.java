/*
 * Creates PopupProductGoodsReceiptViewModel objects on request. get resolves a SavedStateHandle
 * and a Context, builds the view model with them via newInstance, and only afterwards injects the
 * APIServiceRest member through the base view model's injector. Because of that order, code in the
 * view model's constructor runs before apiRest has been set. create and newInstance are static
 * entry points that do not use the instance fields.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PopupProductGoodsReceiptViewModel_Factory implements Factory<PopupProductGoodsReceiptViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public PopupProductGoodsReceiptViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public PopupProductGoodsReceiptViewModel get() {
    // Each call resolves fresh values from the providers, and the returned object is not cached
    // here.
    PopupProductGoodsReceiptViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static PopupProductGoodsReceiptViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new PopupProductGoodsReceiptViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static PopupProductGoodsReceiptViewModel newInstance(SavedStateHandle savedSate,
      Context context) {
    return new PopupProductGoodsReceiptViewModel(savedSate, context);
  }
}
