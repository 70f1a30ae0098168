/*
 * Creates DetailLogViewModel objects for Dagger. The constructor receives a SavedStateHandle and a
 * Context, and afterwards the APIServiceRest member is set through BaseViewModel_MembersInjector.
 * The three Providers are stored at construction, and each get call pulls from all of them and
 * returns a new view model.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetailLogViewModel_Factory implements Factory<DetailLogViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public DetailLogViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public DetailLogViewModel get() {
    // The SavedStateHandle provider is read before the Context provider, matching the
    // constructor's parameter order.
    DetailLogViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // apiRest is assigned only after the constructor has finished, so it is unset while the
    // constructor runs.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static DetailLogViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new DetailLogViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static DetailLogViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new DetailLogViewModel(savedSate, context);
  }
}
