/*
 * Supplies OneChoiceWithNewOptionViewModel to Dagger. get() passes a SavedStateHandle from its
 * provider to the one-argument constructor, then sets the REST service through
 * BaseViewModel_MembersInjector. The static create and newInstance build the factory or the object
 * directly.
 */
package com.galrerio.ui.viewmodels.components;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.ui.viewmodels.BaseViewModel_MembersInjector;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OneChoiceWithNewOptionViewModel_Factory implements Factory<OneChoiceWithNewOptionViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public OneChoiceWithNewOptionViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public OneChoiceWithNewOptionViewModel get() {
    // Injection follows construction, so the constructor cannot use the REST service.
    OneChoiceWithNewOptionViewModel instance = newInstance(savedSateProvider.get());
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static OneChoiceWithNewOptionViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new OneChoiceWithNewOptionViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * This only constructs the object. A caller that uses it directly must inject the REST service
   * itself, or the base field stays uninjected.
   */
  public static OneChoiceWithNewOptionViewModel newInstance(SavedStateHandle savedSate) {
    return new OneChoiceWithNewOptionViewModel(savedSate);
  }
}
