/*
 * Sets the APIServiceRest member of a ReportViewController that has already been built. It does
 * not touch the SavedStateHandle, which must already have been given to the constructor.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportViewController_MembersInjector implements MembersInjector<ReportViewController> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportViewController_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ReportViewController> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportViewController_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ReportViewController instance) {
    // Only the service field is filled here, through the shared BaseViewModel_MembersInjector
    // helper.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
