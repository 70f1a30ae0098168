/*
 * Produces DetailsPayViewModel instances on demand for Dagger. Each get call pulls a
 * SavedStateHandle and a Context to pass into the constructor, then pulls an APIServiceRest and
 * sets it through BaseViewModel_MembersInjector, so every call returns a separate object with all
 * three in place.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetailsPayViewModel_Factory implements Factory<DetailsPayViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public DetailsPayViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public DetailsPayViewModel get() {
    DetailsPayViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // Injection needs the finished instance, so it must follow newInstance.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static DetailsPayViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new DetailsPayViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * This static entry only calls the constructor, so a view model made here alone has not had
   * apiRest set by this path.
   */
  public static DetailsPayViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new DetailsPayViewModel(savedSate, context);
  }
}
