/*
 * Builds ReportBaseViewModel objects for Dagger. get() calls the no-argument constructor through
 * newInstance, then sets the REST service through BaseViewModel_MembersInjector, taking a value
 * from the provider on every call.
 */
package com.galrerio.ui.viewmodels.bases;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportBaseViewModel_Factory implements Factory<ReportBaseViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportBaseViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportBaseViewModel get() {
    ReportBaseViewModel instance = newInstance();
    // This runs after construction, so the REST service is not yet injected while the constructor
    // runs.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportBaseViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ReportBaseViewModel_Factory(apiRestProvider);
  }

  public static ReportBaseViewModel newInstance() {
    return new ReportBaseViewModel();
  }
}
