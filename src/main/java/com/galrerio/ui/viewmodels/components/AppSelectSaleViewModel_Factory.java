/*
 * Supplies AppSelectSaleViewModel to Dagger. get() takes a SavedStateHandle and a Context from
 * their providers and passes them to the two-argument constructor. It then injects the REST
 * service into the base-class field. The static create and newInstance build the factory or the
 * object directly.
 */
package com.galrerio.ui.viewmodels.components;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppSelectSaleViewModel_Factory implements Factory<AppSelectSaleViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public AppSelectSaleViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public AppSelectSaleViewModel get() {
    // Constructor arguments are resolved first. The REST field is set only after construction, so
    // the constructor cannot use it.
    AppSelectSaleViewModel instance = newInstance(savedStateHandleProvider.get(), contextProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static AppSelectSaleViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new AppSelectSaleViewModel_Factory(savedStateHandleProvider, contextProvider, apiRestProvider);
  }

  /**
   * This only constructs the object. A caller that uses it directly must inject the REST service
   * itself, or the base field stays uninjected.
   */
  public static AppSelectSaleViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context) {
    return new AppSelectSaleViewModel(savedStateHandle, context);
  }
}
