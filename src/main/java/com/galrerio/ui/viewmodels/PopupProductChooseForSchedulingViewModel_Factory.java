/*
 * Creates PopupProductChooseForSchedulingViewModel instances. get() takes a SavedStateHandle and a
 * Context from their providers and builds the view model with them through newInstance. It then
 * passes the result, with the API service, to BaseViewModel_MembersInjector.injectApiRest,
 * returning a new object each time.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PopupProductChooseForSchedulingViewModel_Factory implements Factory<PopupProductChooseForSchedulingViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  /**
   * Only stores the providers; their values are requested separately on each get() call.
   */
  public PopupProductChooseForSchedulingViewModel_Factory(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public PopupProductChooseForSchedulingViewModel get() {
    // Constructor arguments come first, state handle then context. The service is passed in
    // afterwards, so the constructor runs without it.
    PopupProductChooseForSchedulingViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static PopupProductChooseForSchedulingViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new PopupProductChooseForSchedulingViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * Returns a view model whose API service has not yet been passed in; get() performs that step.
   */
  public static PopupProductChooseForSchedulingViewModel newInstance(SavedStateHandle savedSate,
      Context context) {
    return new PopupProductChooseForSchedulingViewModel(savedSate, context);
  }
}
