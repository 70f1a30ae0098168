/*
 * Builds ChangePasswordViewModel from three constructor dependencies, a SavedStateHandle, an
 * ApiRestRepository and a Context, and then sets apiRest on the result. The factory keeps four
 * providers, and get() reads each one once per instance. create() wires the providers together,
 * while newInstance() constructs a view model without the field injection.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.reporitory.ApiRestRepository;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangePasswordViewModel_Factory implements Factory<ChangePasswordViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<ApiRestRepository> apiRestRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ChangePasswordViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestRepositoryProvider = apiRestRepositoryProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ChangePasswordViewModel get() {
    // The arguments must follow the constructor's order of state, repository and context, because
    // newInstance passes them straight through in that order.
    ChangePasswordViewModel instance = newInstance(savedSateProvider.get(), apiRestRepositoryProvider.get(), contextProvider.get());
    // Field injection follows construction, so only the repository, not apiRest, is available
    // while the constructor runs.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ChangePasswordViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ChangePasswordViewModel_Factory(savedSateProvider, apiRestRepositoryProvider, contextProvider, apiRestProvider);
  }

  public static ChangePasswordViewModel newInstance(SavedStateHandle savedSate,
      ApiRestRepository apiRestRepository, Context context) {
    // The caller gets a view model with apiRest still unset, because only get() injects it.
    return new ChangePasswordViewModel(savedSate, apiRestRepository, context);
  }
}
