/*
 * Sets the REST service on a ReportBaseViewModel that is already built. The field write is handed
 * to BaseViewModel_MembersInjector, so the base-class injection is written in one place.
 */
package com.galrerio.ui.viewmodels.bases;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportBaseViewModel_MembersInjector implements MembersInjector<ReportBaseViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportBaseViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportBaseViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportBaseViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportBaseViewModel instance) {
    // A value is taken from the provider on each call, so whether objects share one service
    // depends on that provider's scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
