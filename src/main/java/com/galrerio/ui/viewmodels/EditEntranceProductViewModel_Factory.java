/*
 * Makes EditEntranceProductViewModel objects for Dagger. A SavedStateHandle goes into the
 * constructor, then an APIServiceRest is set on the new object through
 * BaseViewModel_MembersInjector. Both come from Providers kept since construction, and each get
 * call repeats both steps for a new instance.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditEntranceProductViewModel_Factory implements Factory<EditEntranceProductViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public EditEntranceProductViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public EditEntranceProductViewModel get() {
    // Construction must finish before injection because injectApiRest needs an existing instance
    // to write into.
    EditEntranceProductViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static EditEntranceProductViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new EditEntranceProductViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static EditEntranceProductViewModel newInstance(SavedStateHandle savedSate) {
    return new EditEntranceProductViewModel(savedSate);
  }
}
