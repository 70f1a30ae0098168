/*
 * Builds ChooseTypeBarcodeViewModel instances for Dagger. get() constructs one from the
 * SavedStateHandle provider and then passes apiRest through BaseViewModel_MembersInjector before
 * returning it. newInstance holds only the constructor call, and create simply wraps the two
 * providers.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseTypeBarcodeViewModel_Factory implements Factory<ChooseTypeBarcodeViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ChooseTypeBarcodeViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * Each call returns a new view model and reads both providers again.
   */
  @Override
  public ChooseTypeBarcodeViewModel get() {
    // The view model is constructed first and apiRest is set only afterwards, so code inside the
    // constructor cannot rely on apiRest.
    ChooseTypeBarcodeViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ChooseTypeBarcodeViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ChooseTypeBarcodeViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static ChooseTypeBarcodeViewModel newInstance(SavedStateHandle savedSate) {
    return new ChooseTypeBarcodeViewModel(savedSate);
  }
}
