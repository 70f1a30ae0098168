/*
 * Assigns an APIServiceRest to the apiRest member of an existing ResultReportInventaryViewModel,
 * through the same injectApiRest call the factory makes right after construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResultReportInventaryViewModel_MembersInjector implements MembersInjector<ResultReportInventaryViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ResultReportInventaryViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ResultReportInventaryViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ResultReportInventaryViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ResultReportInventaryViewModel instance) {
    // Each call asks the provider again rather than caching a value in this injector.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
