/*
 * Creates ClientEditViewModel instances for Dagger. The constructor needs two values, a
 * SavedStateHandle and a Context, and apiRest is supplied only afterwards through
 * BaseViewModel_MembersInjector. create gathers the three providers, and newInstance holds just
 * the constructor call.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientEditViewModel_Factory implements Factory<ClientEditViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ClientEditViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * A new view model is built on every call, and all three providers are read each time.
   */
  @Override
  public ClientEditViewModel get() {
    // savedSate and context are fetched in constructor order before the object exists. apiRest is
    // handed over only once the constructor has returned, so the constructor cannot use it.
    ClientEditViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ClientEditViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ClientEditViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static ClientEditViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new ClientEditViewModel(savedSate, context);
  }
}
