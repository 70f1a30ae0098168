/*
 * Builds ReciptViewModel for Dagger in two steps: constructor arguments come from the saved-state
 * and Context providers, then the APIServiceRest field is injected through
 * BaseViewModel_MembersInjector. The static create and newInstance let callers build the factory
 * or the bare object without going through get.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReciptViewModel_Factory implements Factory<ReciptViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReciptViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReciptViewModel get() {
    // Field injection needs the object to exist, so it must come after construction; the
    // constructor therefore cannot rely on apiRest being set.
    ReciptViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReciptViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ReciptViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static ReciptViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new ReciptViewModel(savedSate, context);
  }
}
