/*
 * Creates MovementListViewModel objects: get() passes a SavedStateHandle to the constructor, then
 * sets the API client member, and returns a new view model on each call.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MovementListViewModel_Factory implements Factory<MovementListViewModel> {
  /**
   * Source of the SavedStateHandle handed to the constructor; it is read once per get().
   */
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public MovementListViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public MovementListViewModel get() {
    // The constructor returns before the API client is injected, so that member is only in place
    // afterwards.
    MovementListViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static MovementListViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new MovementListViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static MovementListViewModel newInstance(SavedStateHandle savedState) {
    return new MovementListViewModel(savedState);
  }
}
