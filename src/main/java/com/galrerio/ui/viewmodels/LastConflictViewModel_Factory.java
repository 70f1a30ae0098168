/*
 * Builds LastConflictViewModel objects for Dagger. The view model's constructor takes no
 * arguments, so the only dependency is an APIServiceRest. It is injected right after construction
 * through the base view model's injector, and each get() returns a new instance.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LastConflictViewModel_Factory implements Factory<LastConflictViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public LastConflictViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public LastConflictViewModel get() {
    LastConflictViewModel instance = newInstance();
    // Without this line the no-argument view model would get nothing at all from the factory.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static LastConflictViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new LastConflictViewModel_Factory(apiRestProvider);
  }

  /**
   * Returns a bare instance with no APIServiceRest set by this factory.
   */
  public static LastConflictViewModel newInstance() {
    return new LastConflictViewModel();
  }
}
