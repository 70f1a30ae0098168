/*
 * Creates InstallmentViewModel objects for Dagger from three providers. The SavedStateHandle and
 * Context go to the constructor. The APIServiceRest is injected afterwards through the base view
 * model's injector. Each get() yields a new view model, and the factory holds no state besides the
 * providers.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstallmentViewModel_Factory implements Factory<InstallmentViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public InstallmentViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public InstallmentViewModel get() {
    // Arguments follow the constructor's order, handle first and then Context. Both are fetched
    // fresh from their providers on each get().
    InstallmentViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // This must come after construction because it acts on the finished instance; leaving it out
    // means this factory supplies no APIServiceRest.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static InstallmentViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new InstallmentViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  /**
   * Builds directly from a handle and a Context, with no apiRest step, so such an instance lacks
   * what get() would add.
   */
  public static InstallmentViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new InstallmentViewModel(savedSate, context);
  }
}
