/*
 * Produces SalesConfigViewModel objects: get obtains a SavedStateHandle, constructs the view model
 * with it, and then injects an APIServiceRest into apiRest before returning. Both providers are
 * queried on every get call, one value each.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalesConfigViewModel_Factory implements Factory<SalesConfigViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public SalesConfigViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public SalesConfigViewModel get() {
    SalesConfigViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static SalesConfigViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new SalesConfigViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * Builds the object with only its constructor argument; callers using this directly must inject
   * apiRest themselves, for example through SalesConfigViewModel_MembersInjector.
   */
  public static SalesConfigViewModel newInstance(SavedStateHandle savedState) {
    return new SalesConfigViewModel(savedState);
  }
}
