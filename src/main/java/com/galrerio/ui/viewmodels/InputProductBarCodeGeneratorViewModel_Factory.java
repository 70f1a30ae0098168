/*
 * Builds InputProductBarCodeGeneratorViewModel. newInstance hands the saved state handle and
 * Context to the constructor, then get() sets the REST service inherited from BaseViewModel. Each
 * get() returns a new object and calls each of the three providers once.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InputProductBarCodeGeneratorViewModel_Factory implements Factory<InputProductBarCodeGeneratorViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public InputProductBarCodeGeneratorViewModel_Factory(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public InputProductBarCodeGeneratorViewModel get() {
    // Providers are read in constructor-argument order, and apiRest is assigned only after the
    // constructor returns, so the constructor cannot rely on it.
    InputProductBarCodeGeneratorViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static InputProductBarCodeGeneratorViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new InputProductBarCodeGeneratorViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * This static helper constructs without injection, so a view model made only this way has no
   * REST service.
   */
  public static InputProductBarCodeGeneratorViewModel newInstance(SavedStateHandle savedState,
      Context context) {
    return new InputProductBarCodeGeneratorViewModel(savedState, context);
  }
}
