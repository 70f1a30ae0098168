/*
 * Builds PopupProductChooseForSaleViewModel instances. get() obtains a SavedStateHandle and a
 * Context, constructs the view model via newInstance, and then passes it with the API service to
 * BaseViewModel_MembersInjector.injectApiRest. Each call asks every provider again and returns a
 * new object.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PopupProductChooseForSaleViewModel_Factory implements Factory<PopupProductChooseForSaleViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  /**
   * The three providers are only stored here; no value is requested until get() is called.
   */
  public PopupProductChooseForSaleViewModel_Factory(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public PopupProductChooseForSaleViewModel get() {
    // The service is passed in after this line, so nothing the constructor does can use it.
    PopupProductChooseForSaleViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static PopupProductChooseForSaleViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new PopupProductChooseForSaleViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * newInstance skips the service step.
   */
  public static PopupProductChooseForSaleViewModel newInstance(SavedStateHandle savedSate,
      Context context) {
    return new PopupProductChooseForSaleViewModel(savedSate, context);
  }
}
