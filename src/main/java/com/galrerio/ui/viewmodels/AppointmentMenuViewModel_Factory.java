/*
 * Creates AppointmentMenuViewModel by first building it with the SavedStateHandle from its
 * provider, then setting the apiRest member through BaseViewModel_MembersInjector. The saved state
 * is therefore available inside the constructor, while apiRest is not available until the
 * injection step finishes.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppointmentMenuViewModel_Factory implements Factory<AppointmentMenuViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public AppointmentMenuViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public AppointmentMenuViewModel get() {
    // The saved state must be passed in here because it is a constructor argument, unlike apiRest,
    // which is assigned on the next line.
    AppointmentMenuViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static AppointmentMenuViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new AppointmentMenuViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * This builds only the bare instance, so callers using it directly must inject apiRest
   * themselves, as get does.
   */
  public static AppointmentMenuViewModel newInstance(SavedStateHandle savedSate) {
    return new AppointmentMenuViewModel(savedSate);
  }
}
