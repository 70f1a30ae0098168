/*
 * Builds PopupProductChooseViewModel instances for the dependency graph. get draws a
 * SavedStateHandle and a Context from their providers, constructs the view model through
 * newInstance, then sets its APIServiceRest through the base view model's injector before
 * returning it. Field injection can only run on an object that already exists, so the constructor
 * runs before the API service is set.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PopupProductChooseViewModel_Factory implements Factory<PopupProductChooseViewModel> {
  /**
   * Providers are held rather than values, so each get call fetches its dependencies anew.
   */
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public PopupProductChooseViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public PopupProductChooseViewModel get() {
    PopupProductChooseViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static PopupProductChooseViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new PopupProductChooseViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static PopupProductChooseViewModel newInstance(SavedStateHandle savedSate,
      Context context) {
    return new PopupProductChooseViewModel(savedSate, context);
  }
}
