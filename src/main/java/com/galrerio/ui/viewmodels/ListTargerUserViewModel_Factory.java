/*
 * Creates ListTargerUserViewModel for Dagger. get first constructs the view model with a
 * SavedStateHandle from its provider, then injects the APIServiceRest into the field inherited
 * from the base view model. newInstance performs only the construction step, so callers using it
 * directly must set the client themselves.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListTargerUserViewModel_Factory implements Factory<ListTargerUserViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ListTargerUserViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ListTargerUserViewModel get() {
    // The order matters: field injection needs the finished object, so the API client is absent
    // while the constructor runs.
    ListTargerUserViewModel instance = newInstance(savedStateHandleProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ListTargerUserViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ListTargerUserViewModel_Factory(savedStateHandleProvider, apiRestProvider);
  }

  public static ListTargerUserViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new ListTargerUserViewModel(savedStateHandle);
  }
}
