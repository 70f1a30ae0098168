/*
 * Builds TypeExpenseViewModel in two steps. The constructor receives a SavedStateHandle, and then
 * the inherited APIServiceRest field is set through BaseViewModel_MembersInjector.injectApiRest.
 * Both values come from providers stored when the factory is created. Unlike the stateless
 * factories, create makes a new factory on each call.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TypeExpenseViewModel_Factory implements Factory<TypeExpenseViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public TypeExpenseViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public TypeExpenseViewModel get() {
    TypeExpenseViewModel instance = newInstance(savedSateProvider.get());
    // Field injection runs only after the constructor returns, so the api field is still unset
    // while the TypeExpenseViewModel constructor body executes.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static TypeExpenseViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new TypeExpenseViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * Only the constructor argument is handled here; callers who use newInstance directly must
   * inject the api field themselves.
   */
  public static TypeExpenseViewModel newInstance(SavedStateHandle savedSate) {
    return new TypeExpenseViewModel(savedSate);
  }
}
