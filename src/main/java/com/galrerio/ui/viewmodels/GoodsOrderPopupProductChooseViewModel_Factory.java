/*
 * Creates GoodsOrderPopupProductChooseViewModel. The saved state handle goes to the constructor,
 * and the REST service is set afterwards through BaseViewModel's injector. Every get() returns a
 * fresh instance.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoodsOrderPopupProductChooseViewModel_Factory implements Factory<GoodsOrderPopupProductChooseViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public GoodsOrderPopupProductChooseViewModel_Factory(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public GoodsOrderPopupProductChooseViewModel get() {
    // The field is written only after the constructor returns, so code in the constructor cannot
    // use apiRest yet.
    GoodsOrderPopupProductChooseViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static GoodsOrderPopupProductChooseViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new GoodsOrderPopupProductChooseViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * Constructs the view model without field injection, so an object made only through this has no
   * REST service set.
   */
  public static GoodsOrderPopupProductChooseViewModel newInstance(SavedStateHandle savedState) {
    return new GoodsOrderPopupProductChooseViewModel(savedState);
  }
}
