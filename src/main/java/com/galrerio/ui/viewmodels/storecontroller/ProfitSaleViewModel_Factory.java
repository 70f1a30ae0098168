/*
 * Creates ProfitSaleViewModel instances for Dagger from two providers. get() takes a
 * SavedStateHandle, builds the view model through newInstance, and then injects apiRest via
 * BaseViewModel_MembersInjector. create() is the static constructor wrapper that Dagger calls with
 * both providers.
 */
package com.galrerio.ui.viewmodels.storecontroller;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfitSaleViewModel_Factory implements Factory<ProfitSaleViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ProfitSaleViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ProfitSaleViewModel get() {
    // The SavedStateHandle is the only constructor argument. apiRest is still unset here.
    ProfitSaleViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ProfitSaleViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ProfitSaleViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  // Builds without member injection, so a caller using this directly must set apiRest itself.
  public static ProfitSaleViewModel newInstance(SavedStateHandle savedSate) {
    return new ProfitSaleViewModel(savedSate);
  }
}
