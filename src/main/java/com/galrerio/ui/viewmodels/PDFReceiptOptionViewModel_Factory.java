/*
 * Builds PDFReceiptOptionViewModel instances for Dagger. get takes a SavedStateHandle from its
 * provider for the constructor, then writes the APIServiceRest member of the base view model
 * through BaseViewModel_MembersInjector. Every get call yields a new instance and queries both
 * providers again.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PDFReceiptOptionViewModel_Factory implements Factory<PDFReceiptOptionViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public PDFReceiptOptionViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public PDFReceiptOptionViewModel get() {
    PDFReceiptOptionViewModel instance = newInstance(savedSateProvider.get());
    // Runs only after newInstance returns, because the base member can be written only on a
    // constructed object; the constructor therefore sees apiRest before it is set.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static PDFReceiptOptionViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new PDFReceiptOptionViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static PDFReceiptOptionViewModel newInstance(SavedStateHandle savedSate) {
    return new PDFReceiptOptionViewModel(savedSate);
  }
}
