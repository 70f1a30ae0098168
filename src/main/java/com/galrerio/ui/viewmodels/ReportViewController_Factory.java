/*
 * Creates ReportViewController objects for Dagger. Unlike the no-argument view models, get first
 * passes a SavedStateHandle from savedSateProvider to the constructor, then injects the
 * APIServiceRest field through BaseViewModel_MembersInjector before returning the controller.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportViewController_Factory implements Factory<ReportViewController> {
  /**
   * Supplies the one constructor argument. Both providers are read only inside get, once per
   * created controller.
   */
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ReportViewController_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportViewController get() {
    // The saved-state handle arrives through the constructor, so it is available during
    // construction.
    ReportViewController instance = newInstance(savedSateProvider.get());
    // The REST service is set only afterwards, so the constructor has the handle but not the
    // service.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  /**
   * Keeps the argument order of the constructor: the saved-state provider comes first, the service
   * provider second.
   */
  public static ReportViewController_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ReportViewController_Factory(savedSateProvider, apiRestProvider);
  }

  public static ReportViewController newInstance(SavedStateHandle savedSate) {
    return new ReportViewController(savedSate);
  }
}
