/*
 * Builds CommisionViewModel objects for Dagger. newInstance calls the constructor with a
 * SavedStateHandle and a Context. get supplies those from its providers, then hands an
 * APIServiceRest to the BaseViewModel injector before returning the view model.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommisionViewModel_Factory implements Factory<CommisionViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public CommisionViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public CommisionViewModel get() {
    // Construction must come first because injection needs an existing instance, and each get
    // makes a new view model.
    CommisionViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static CommisionViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new CommisionViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * Calling this directly yields an object without the API client step that get adds.
   */
  public static CommisionViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new CommisionViewModel(savedSate, context);
  }
}
