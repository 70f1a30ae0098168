/*
 * Creates AppointmentsConfigViewModel in a fixed order: the SavedStateHandle from its provider
 * goes to the constructor, then BaseViewModel_MembersInjector assigns apiRest. Code that runs
 * during construction therefore sees the saved state but not apiRest.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppointmentsConfigViewModel_Factory implements Factory<AppointmentsConfigViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public AppointmentsConfigViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public AppointmentsConfigViewModel get() {
    // Both providers are resolved on every get, so each call yields a new view model with freshly
    // obtained dependencies.
    AppointmentsConfigViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static AppointmentsConfigViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new AppointmentsConfigViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * This returns an instance without apiRest, which get then completes; direct callers must inject
   * that member themselves.
   */
  public static AppointmentsConfigViewModel newInstance(SavedStateHandle savedSate) {
    return new AppointmentsConfigViewModel(savedSate);
  }
}
