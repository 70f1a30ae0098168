/*
 * Creates LoginViewModel objects. get() pulls a SavedStateHandle, an ApiRestRepository and a
 * Context from their providers and passes them to the constructor through newInstance. It then
 * sets the separate APIServiceRest member through BaseViewModel_MembersInjector, querying each of
 * the four providers once per call.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.reporitory.ApiRestRepository;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<ApiRestRepository> apiRestRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public LoginViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestRepositoryProvider = apiRestRepositoryProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public LoginViewModel get() {
    // Argument order must match the LoginViewModel constructor: saved state, then repository, then
    // context.
    LoginViewModel instance = newInstance(savedSateProvider.get(), apiRestRepositoryProvider.get(), contextProvider.get());
    // APIServiceRest arrives as a member rather than a constructor argument, so it is assigned
    // only after the constructor has finished.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static LoginViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new LoginViewModel_Factory(savedSateProvider, apiRestRepositoryProvider, contextProvider, apiRestProvider);
  }

  public static LoginViewModel newInstance(SavedStateHandle savedSate,
      ApiRestRepository apiRestRepository, Context context) {
    // Runs the constructor only, so the returned object has not had apiRest set by this method.
    return new LoginViewModel(savedSate, apiRestRepository, context);
  }
}
