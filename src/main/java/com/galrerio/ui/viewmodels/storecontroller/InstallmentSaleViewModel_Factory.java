/*
 * Creates InstallmentSaleViewModel instances for Dagger from three providers. get() takes a
 * SavedStateHandle and a Context, passes them to the constructor through newInstance, and only
 * then injects apiRest. Each provider is therefore queried once per built instance. create()
 * stores the providers, while newInstance builds with no field injection at all.
 */
package com.galrerio.ui.viewmodels.storecontroller;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InstallmentSaleViewModel_Factory implements Factory<InstallmentSaleViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public InstallmentSaleViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public InstallmentSaleViewModel get() {
    // Argument order matters: SavedStateHandle first, then Context, matching the constructor.
    // apiRest is still unset while that constructor runs.
    InstallmentSaleViewModel instance = newInstance(savedSateProvider.get(), contextProvider.get());
    // Without this step the view model would be returned with apiRest unset.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static InstallmentSaleViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new InstallmentSaleViewModel_Factory(savedSateProvider, contextProvider, apiRestProvider);
  }

  public static InstallmentSaleViewModel newInstance(SavedStateHandle savedSate, Context context) {
    return new InstallmentSaleViewModel(savedSate, context);
  }
}
