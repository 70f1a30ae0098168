/*
 * Creates SalesViewModel instances for Dagger. get obtains a SavedStateHandle and a Context,
 * builds the view model with newInstance, and then assigns apiRest through
 * BaseViewModel_MembersInjector before handing it back. Providers are stored at construction but
 * queried only inside get, so each call produces a separate view model.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SalesViewModel_Factory implements Factory<SalesViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public SalesViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public SalesViewModel get() {
    // newInstance receives the arguments in the order savedSateProvider, then contextProvider,
    // matching SalesViewModel's constructor.
    SalesViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // Must follow construction, so SalesViewModel's constructor cannot rely on apiRest being set.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static SalesViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new SalesViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * Construction without member injection; callers of this method must set apiRest themselves.
   */
  public static SalesViewModel newInstance(SavedStateHandle savedSateHandle, Context context) {
    return new SalesViewModel(savedSateHandle, context);
  }
}
