/*
 * Builds EditTypeExpenseViewModel objects for Dagger by calling the constructor with a
 * SavedStateHandle and then setting the APIServiceRest member through
 * BaseViewModel_MembersInjector. The Providers are held since construction and queried on every
 * get, so each call yields a separate view model.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditTypeExpenseViewModel_Factory implements Factory<EditTypeExpenseViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public EditTypeExpenseViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public EditTypeExpenseViewModel get() {
    EditTypeExpenseViewModel instance = newInstance(savedSateProvider.get());
    // Runs after newInstance, so apiRest is unset while the constructor executes.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static EditTypeExpenseViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new EditTypeExpenseViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static EditTypeExpenseViewModel newInstance(SavedStateHandle savedSate) {
    return new EditTypeExpenseViewModel(savedSate);
  }
}
