/*
 * Writes the APIServiceRest member onto a PDFViewerViewModel that already exists. Each
 * injectMembers call takes a new value from the provider and passes the write to
 * BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PDFViewerViewModel_MembersInjector implements MembersInjector<PDFViewerViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public PDFViewerViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<PDFViewerViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new PDFViewerViewModel_MembersInjector(apiRestProvider);
  }

  /**
   * Same member step as in the factory's get, so both paths set the base field identically.
   */
  @Override
  public void injectMembers(PDFViewerViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
