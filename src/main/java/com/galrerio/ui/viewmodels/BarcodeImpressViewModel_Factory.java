/*
 * Builds BarcodeImpressViewModel instances for Dagger. get() takes a SavedStateHandle and a
 * Context from their providers and calls the two-argument constructor through newInstance. It then
 * sets apiRest through the base injector. create() only wraps the three providers, and newInstance
 * constructs without any injection.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarcodeImpressViewModel_Factory implements Factory<BarcodeImpressViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public BarcodeImpressViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public BarcodeImpressViewModel get() {
    // Construction happens before injection, so the constructor runs before apiRest has received
    // the provider's value and cannot rely on it.
    BarcodeImpressViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static BarcodeImpressViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new BarcodeImpressViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static BarcodeImpressViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new BarcodeImpressViewModel(savedSate, context);
  }
}
