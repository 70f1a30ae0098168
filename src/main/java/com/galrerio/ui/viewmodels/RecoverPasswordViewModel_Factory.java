/*
 * Creates RecoverPasswordViewModel for Dagger: get pulls a SavedStateHandle, an ApiRestRepository
 * and a Context from their providers, passes them in that order to the constructor, then injects
 * APIServiceRest into the field that BaseViewModel_MembersInjector sets. The view model thus
 * receives both the repository and the raw service.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.reporitory.ApiRestRepository;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecoverPasswordViewModel_Factory implements Factory<RecoverPasswordViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<ApiRestRepository> apiRestRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public RecoverPasswordViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestRepositoryProvider = apiRestRepositoryProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public RecoverPasswordViewModel get() {
    // Argument order must match the constructor: saved state, repository, context; the providers
    // are queried in that order on each get.
    RecoverPasswordViewModel instance = newInstance(savedSateProvider.get(), apiRestRepositoryProvider.get(), contextProvider.get());
    // Done after construction, so apiRest is unset while the constructor runs.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static RecoverPasswordViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new RecoverPasswordViewModel_Factory(savedSateProvider, apiRestRepositoryProvider, contextProvider, apiRestProvider);
  }

  /**
   * Builds the view model without the APIServiceRest field; callers using this directly must
   * inject it themselves.
   */
  public static RecoverPasswordViewModel newInstance(SavedStateHandle savedSate,
      ApiRestRepository apiRestRepository, Context context) {
    return new RecoverPasswordViewModel(savedSate, apiRestRepository, context);
  }
}
