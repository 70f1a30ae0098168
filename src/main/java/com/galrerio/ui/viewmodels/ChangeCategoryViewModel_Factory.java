/*
 * Creates ChangeCategoryViewModel instances: get() passes a SavedStateHandle and a Context to the
 * constructor, then injects apiRest into the new object. The static create and newInstance let
 * callers build either the factory or a view model without apiRest.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeCategoryViewModel_Factory implements Factory<ChangeCategoryViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ChangeCategoryViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ChangeCategoryViewModel get() {
    // Each provider is queried once per get(), so every view model gets the values current at
    // creation.
    ChangeCategoryViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // Because this runs after the constructor, any constructor logic that reads apiRest would see
    // it unset.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ChangeCategoryViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ChangeCategoryViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static ChangeCategoryViewModel newInstance(SavedStateHandle savedSate, Context context) {
    // Skips apiRest injection, which the caller must then perform itself.
    return new ChangeCategoryViewModel(savedSate, context);
  }
}
