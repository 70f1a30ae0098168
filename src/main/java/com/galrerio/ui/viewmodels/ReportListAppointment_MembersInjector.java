/*
 * Injects members into a ReportListAppointment that already exists. injectMembers pulls an
 * APIServiceRest from its provider and passes it to BaseViewModel_MembersInjector.injectApiRest,
 * the same step the factory's get() performs after construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportListAppointment_MembersInjector implements MembersInjector<ReportListAppointment> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportListAppointment_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportListAppointment> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportListAppointment_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportListAppointment instance) {
    // The provider is called once per injection, so what each object receives depends on how the
    // APIServiceRest binding is scoped.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
