/*
 * Assembles BudgetViewModel objects for Dagger. get() resolves a SavedStateHandle and a Context,
 * builds the view model with newInstance, then sets apiRest through BaseViewModel_MembersInjector.
 * The static newInstance does plain construction with no injection, and create() just stores the
 * providers.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BudgetViewModel_Factory implements Factory<BudgetViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public BudgetViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public BudgetViewModel get() {
    // Injection must follow construction because the instance has to exist first, so apiRest is
    // not yet available to the constructor.
    BudgetViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static BudgetViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new BudgetViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static BudgetViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new BudgetViewModel(savedSate, context);
  }
}
