/*
 * Supplies new EditExpenseViewModel objects to Dagger. get builds one from a SavedStateHandle,
 * then sets its APIServiceRest member through BaseViewModel_MembersInjector before returning it.
 * create and the constructor only store the two Providers, and nothing is fetched until get runs.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditExpenseViewModel_Factory implements Factory<EditExpenseViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public EditExpenseViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public EditExpenseViewModel get() {
    EditExpenseViewModel instance = newInstance(savedSateProvider.get());
    // Runs after newInstance, so apiRest is still unset while the constructor runs.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static EditExpenseViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new EditExpenseViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  /**
   * A plain constructor call that skips the apiRest step that get adds.
   */
  public static EditExpenseViewModel newInstance(SavedStateHandle savedSate) {
    return new EditExpenseViewModel(savedSate);
  }
}
