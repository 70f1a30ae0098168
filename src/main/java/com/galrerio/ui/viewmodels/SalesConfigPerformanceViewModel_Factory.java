/*
 * Creates SalesConfigPerformanceViewModel in two steps: get passes a SavedStateHandle from
 * savedSateProvider to the constructor, then assigns the apiRest member from the second provider.
 * create and the public constructor build the same factory, and newInstance performs only the
 * constructor step.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalesConfigPerformanceViewModel_Factory implements Factory<SalesConfigPerformanceViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public SalesConfigPerformanceViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public SalesConfigPerformanceViewModel get() {
    // The handle is the only constructor argument; the service arrives afterwards, so it is still
    // unset while the constructor runs.
    SalesConfigPerformanceViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static SalesConfigPerformanceViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new SalesConfigPerformanceViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static SalesConfigPerformanceViewModel newInstance(SavedStateHandle savedState) {
    return new SalesConfigPerformanceViewModel(savedState);
  }
}
