/*
 * Produces BudgetListViewModel instances. get() requests a SavedStateHandle and a Context, passes
 * them in that order to the constructor through newInstance, and finally assigns apiRest with the
 * base injector. Each get() call queries all three providers again, so whether those objects are
 * shared depends on their bindings.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BudgetListViewModel_Factory implements Factory<BudgetListViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public BudgetListViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public BudgetListViewModel get() {
    // Argument order matches the constructor: state handle, then context. apiRest is still unset
    // while the constructor runs.
    BudgetListViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static BudgetListViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new BudgetListViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static BudgetListViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new BudgetListViewModel(savedSate, context);
  }
}
