/*
 * Produces ScheduledListViewModel instances for Dagger. get fetches a SavedStateHandle and a
 * Context, constructs the view model via newInstance, and then sets its apiRest member through
 * BaseViewModel_MembersInjector before returning. create and the constructor just keep the three
 * providers, and every get call yields a fresh view model.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduledListViewModel_Factory implements Factory<ScheduledListViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ScheduledListViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ScheduledListViewModel get() {
    // The SavedStateHandle is fetched before the Context, the same order as the constructor
    // parameters.
    ScheduledListViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // Injection runs only after the constructor finishes, so ScheduledListViewModel's constructor
    // sees no apiRest.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ScheduledListViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ScheduledListViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * Calls only the constructor: a view model made here lacks apiRest until something injects it.
   */
  public static ScheduledListViewModel newInstance(SavedStateHandle savedSateHandle,
      Context context) {
    return new ScheduledListViewModel(savedSateHandle, context);
  }
}
