/*
 * Creates EditTypeViewModel objects. get() constructs the object from a saved-state handle, then
 * injects the REST service through the shared base injector. create wraps both providers in a new
 * factory, and newInstance constructs the object without any injection.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditTypeViewModel_Factory implements Factory<EditTypeViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public EditTypeViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public EditTypeViewModel get() {
    // Every get() call returns a new view model and draws fresh values from both providers.
    EditTypeViewModel instance = newInstance(savedSateProvider.get());
    // Injection happens after construction, so the constructor cannot see the REST service.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static EditTypeViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new EditTypeViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static EditTypeViewModel newInstance(SavedStateHandle savedSate) {
    return new EditTypeViewModel(savedSate);
  }
}
