/*
 * Builds PayViewModel instances for Dagger in two steps. The constructor takes a SavedStateHandle
 * and a Context, and afterwards the apiRest member is written through
 * BaseViewModel_MembersInjector. Each get call reads all three providers anew and returns a new
 * view model.
 */
package com.galrerio.ui;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PayViewModel_Factory implements Factory<PayViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public PayViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public PayViewModel get() {
    PayViewModel instance = newInstance(savedStateHandleProvider.get(), contextProvider.get());
    // apiRest is set only after the constructor returns, so code in the PayViewModel constructor
    // cannot use the injected apiRest.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static PayViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new PayViewModel_Factory(savedStateHandleProvider, contextProvider, apiRestProvider);
  }

  // This skips apiRest injection, which get adds afterwards.
  public static PayViewModel newInstance(SavedStateHandle savedStateHandle, Context activity) {
    return new PayViewModel(savedStateHandle, activity);
  }
}
