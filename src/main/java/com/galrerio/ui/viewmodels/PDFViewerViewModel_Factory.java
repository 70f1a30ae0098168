/*
 * Builds PDFViewerViewModel instances for Dagger. The constructor takes no arguments, so the only
 * dependency is the APIServiceRest value, which is written into the base view model after
 * construction. Each get makes a new instance.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PDFViewerViewModel_Factory implements Factory<PDFViewerViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public PDFViewerViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public PDFViewerViewModel get() {
    PDFViewerViewModel instance = newInstance();
    // The object must exist before its base member can be written.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static PDFViewerViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new PDFViewerViewModel_Factory(apiRestProvider);
  }

  public static PDFViewerViewModel newInstance() {
    return new PDFViewerViewModel();
  }
}
