/*
 * Builds ConflictPaymentViewModel objects for Dagger. get constructs via newInstance with a
 * SavedStateHandle from its provider, then hands an APIServiceRest to the BaseViewModel injector
 * and returns the view model. The two providers are held for the factory's lifetime.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConflictPaymentViewModel_Factory implements Factory<ConflictPaymentViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ConflictPaymentViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ConflictPaymentViewModel get() {
    ConflictPaymentViewModel instance = newInstance(savedSateProvider.get());
    // This must follow construction, so the constructor runs before the API client is supplied.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ConflictPaymentViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new ConflictPaymentViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * This builds the view model without the API client step that get adds.
   */
  public static ConflictPaymentViewModel newInstance(SavedStateHandle savedSate) {
    return new ConflictPaymentViewModel(savedSate);
  }
}
