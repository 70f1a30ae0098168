/*
 * Creates ExpenseMontlyViewModel objects. get() constructs the object from a saved-state handle,
 * then injects the REST service through the shared base injector before returning it. create wraps
 * both providers in a new factory, and newInstance builds the bare object with no injection.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpenseMontlyViewModel_Factory implements Factory<ExpenseMontlyViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ExpenseMontlyViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ExpenseMontlyViewModel get() {
    // A new view model is built on every get() call, with fresh values from both providers.
    ExpenseMontlyViewModel instance = newInstance(savedSateProvider.get());
    // The service is set after the constructor finishes, so it is unavailable inside the
    // constructor.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ExpenseMontlyViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ExpenseMontlyViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static ExpenseMontlyViewModel newInstance(SavedStateHandle savedSate) {
    return new ExpenseMontlyViewModel(savedSate);
  }
}
