/*
 * Produces PopupProductBarcodeViewModel instances. get() draws a SavedStateHandle and a Context
 * from their providers and passes them to the two-argument constructor through newInstance. It
 * then hands the result, with the API service, to BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PopupProductBarcodeViewModel_Factory implements Factory<PopupProductBarcodeViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public PopupProductBarcodeViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public PopupProductBarcodeViewModel get() {
    // Arguments are taken in constructor order, state handle then context. The API service follows
    // only after construction, so the constructor cannot see it.
    PopupProductBarcodeViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static PopupProductBarcodeViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new PopupProductBarcodeViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * newInstance builds the view model without the API service; a caller using it directly must
   * inject the service separately.
   */
  public static PopupProductBarcodeViewModel newInstance(SavedStateHandle savedSate,
      Context context) {
    return new PopupProductBarcodeViewModel(savedSate, context);
  }
}
