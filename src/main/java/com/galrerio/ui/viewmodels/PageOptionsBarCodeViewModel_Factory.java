/*
 * Builds PageOptionsBarCodeViewModel instances for Dagger. get takes a SavedStateHandle and an
 * Android Context from their providers and passes them to the constructor in that order. It then
 * writes the APIServiceRest member of the base view model through BaseViewModel_MembersInjector.
 * Each get creates a new instance and queries all three providers again.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageOptionsBarCodeViewModel_Factory implements Factory<PageOptionsBarCodeViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  /**
   * The parameter order here must match create and newInstance; swapping the two Provider types
   * would not compile because their generic types differ.
   */
  public PageOptionsBarCodeViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public PageOptionsBarCodeViewModel get() {
    // The argument order must match the constructor, which takes the saved state first and the
    // Context second.
    PageOptionsBarCodeViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // Runs after construction because the member can only be set on an existing object, so the
    // constructor sees only the two arguments it was given.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static PageOptionsBarCodeViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new PageOptionsBarCodeViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static PageOptionsBarCodeViewModel newInstance(SavedStateHandle savedSate,
      Context context) {
    return new PageOptionsBarCodeViewModel(savedSate, context);
  }
}
