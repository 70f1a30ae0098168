/*
 * Creates ReportListAppointment view models for Dagger. get() uses a SavedStateHandle from its
 * provider for construction. It then fetches an APIServiceRest and hands it to
 * BaseViewModel_MembersInjector.injectApiRest before returning the object. create() builds the
 * factory from two providers, and newInstance() only constructs.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportListAppointment_Factory implements Factory<ReportListAppointment> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportListAppointment_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportListAppointment get() {
    // The SavedStateHandle is read when get() is called, not when the factory is created.
    ReportListAppointment instance = newInstance(savedSateProvider.get());
    // Runs after construction, so the ReportListAppointment constructor executes before this
    // APIServiceRest is passed in.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportListAppointment_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ReportListAppointment_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * Performs only the constructor call, so the result has not been through injectApiRest.
   */
  public static ReportListAppointment newInstance(SavedStateHandle savedSate) {
    return new ReportListAppointment(savedSate);
  }
}
