/*
 * Builds SalesTargetViewModel instances for Dagger. get pulls a SavedStateHandle and a Context
 * from their providers, constructs the view model through newInstance, and then sets its apiRest
 * member through BaseViewModel_MembersInjector before returning it. The constructor and create
 * only store the three providers, nothing is fetched before get runs, and every get call returns a
 * new view model.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalesTargetViewModel_Factory implements Factory<SalesTargetViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public SalesTargetViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public SalesTargetViewModel get() {
    // The providers are read in the order savedSateProvider, then contextProvider, which is also
    // the order of the constructor arguments.
    SalesTargetViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // Injection happens after the constructor returns, so apiRest is not yet set while
    // SalesTargetViewModel's constructor runs.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static SalesTargetViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new SalesTargetViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * Calls only the constructor, so a view model made here has no apiRest until injected
   * separately.
   */
  public static SalesTargetViewModel newInstance(SavedStateHandle savedSateHandle, Context context) {
    return new SalesTargetViewModel(savedSateHandle, context);
  }
}
