/*
 * Builds ScheduledViewModel instances for Dagger from a SavedStateHandle alone, with no Context.
 * get constructs the view model with newInstance and then assigns apiRest through
 * BaseViewModel_MembersInjector, and each call returns a new instance.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduledViewModel_Factory implements Factory<ScheduledViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ScheduledViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ScheduledViewModel get() {
    ScheduledViewModel instance = newInstance(savedSateProvider.get());
    // Runs after construction, so apiRest is unset while ScheduledViewModel's constructor
    // executes.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ScheduledViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ScheduledViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * Constructor only: apiRest is left for a separate injection step.
   */
  public static ScheduledViewModel newInstance(SavedStateHandle savedSateHandle) {
    return new ScheduledViewModel(savedSateHandle);
  }
}
