/*
 * Builds LogListViewModel in two steps. newInstance passes a SavedStateHandle and a Context to the
 * constructor, and get() then assigns apiRest through BaseViewModel_MembersInjector before
 * returning. The three providers are kept from construction, and get() queries each of them once
 * per call.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogListViewModel_Factory implements Factory<LogListViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public LogListViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public LogListViewModel get() {
    LogListViewModel instance = newInstance(savedStateHandleProvider.get(), contextProvider.get());
    // This runs after the constructor returns, so the constructor cannot use apiRest; calling
    // newInstance directly leaves this member untouched.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static LogListViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new LogListViewModel_Factory(savedStateHandleProvider, contextProvider, apiRestProvider);
  }

  public static LogListViewModel newInstance(SavedStateHandle savedStateHandle, Context context) {
    return new LogListViewModel(savedStateHandle, context);
  }
}
