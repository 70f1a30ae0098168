/*
 * Builds ListExpenseViewModel in two steps: the no-argument constructor runs first, then apiRest
 * is injected through the base view model helper.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListExpenseViewModel_Factory implements Factory<ListExpenseViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListExpenseViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ListExpenseViewModel get() {
    // The constructor runs before apiRest is injected, so it cannot rely on that member.
    ListExpenseViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ListExpenseViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ListExpenseViewModel_Factory(apiRestProvider);
  }

  /**
   * Constructs only; callers of this method must inject apiRest themselves.
   */
  public static ListExpenseViewModel newInstance() {
    return new ListExpenseViewModel();
  }
}
