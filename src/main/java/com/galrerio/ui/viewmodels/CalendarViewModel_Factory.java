/*
 * Creates CalendarViewModel instances. get() takes a SavedStateHandle from its provider,
 * constructs via newInstance, and injects apiRest with the base injector before returning the
 * object. create() only captures the two providers.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarViewModel_Factory implements Factory<CalendarViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public CalendarViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public CalendarViewModel get() {
    // The constructor receives only the state handle; apiRest arrives afterwards and is not set
    // during construction.
    CalendarViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static CalendarViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new CalendarViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static CalendarViewModel newInstance(SavedStateHandle savedSate) {
    return new CalendarViewModel(savedSate);
  }
}
