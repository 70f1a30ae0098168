/*
 * Creates BudgetConfigViewModel objects. get() takes a SavedStateHandle from its provider,
 * constructs through newInstance, then injects apiRest via the base injector before returning. The
 * static create() builds the factory, while newInstance() builds the object.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BudgetConfigViewModel_Factory implements Factory<BudgetConfigViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public BudgetConfigViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public BudgetConfigViewModel get() {
    // The view model exists before apiRest is set, so its constructor has not yet received the
    // injected service.
    BudgetConfigViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static BudgetConfigViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new BudgetConfigViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static BudgetConfigViewModel newInstance(SavedStateHandle savedSate) {
    return new BudgetConfigViewModel(savedSate);
  }
}
