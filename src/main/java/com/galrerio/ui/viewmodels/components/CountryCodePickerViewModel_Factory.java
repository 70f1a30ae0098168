/*
 * Supplies CountryCodePickerViewModel to Dagger. get() takes the Application and a
 * SavedStateHandle from their providers, calls the two-argument constructor with them in that
 * order, and then injects the REST service through the base-class injector. The static create and
 * newInstance build the factory or the object directly.
 */
package com.galrerio.ui.viewmodels.components;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CountryCodePickerViewModel_Factory implements Factory<CountryCodePickerViewModel> {
  private final Provider<Application> applicationProvider;

  /**
   * Provides the SavedStateHandle, which is the constructor's second argument.
   */
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public CountryCodePickerViewModel_Factory(Provider<Application> applicationProvider,
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    this.applicationProvider = applicationProvider;
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public CountryCodePickerViewModel get() {
    // Argument order must match the constructor: application first, saved state second. The REST
    // field is set only afterwards.
    CountryCodePickerViewModel instance = newInstance(applicationProvider.get(), savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static CountryCodePickerViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new CountryCodePickerViewModel_Factory(applicationProvider, savedSateProvider, apiRestProvider);
  }

  /**
   * This only constructs the object. Callers that use it directly must inject the REST service
   * themselves.
   */
  public static CountryCodePickerViewModel newInstance(Application application,
      SavedStateHandle savedSate) {
    return new CountryCodePickerViewModel(application, savedSate);
  }
}
