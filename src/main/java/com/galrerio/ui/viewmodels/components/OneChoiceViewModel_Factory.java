/*
 * Supplies OneChoiceViewModel to Dagger. get() takes a SavedStateHandle from its provider, passes
 * it to the one-argument constructor, and then injects the REST service into the base field.
 */
package com.galrerio.ui.viewmodels.components;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OneChoiceViewModel_Factory implements Factory<OneChoiceViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public OneChoiceViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public OneChoiceViewModel get() {
    // Construction comes first, so the REST service is not yet available inside the constructor.
    OneChoiceViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static OneChoiceViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new OneChoiceViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * This only constructs the object. Direct callers must inject the REST service afterwards.
   */
  public static OneChoiceViewModel newInstance(SavedStateHandle savedSate) {
    return new OneChoiceViewModel(savedSate);
  }
}
