/*
 * Assembles ListUserViewModel for Dagger from four providers. Three of them, the SavedStateHandle,
 * the ApiRestRepository and the Context, feed the constructor. The fourth, an APIServiceRest, is
 * injected afterwards into the field inherited from the base view model, so the view model ends up
 * holding both a repository and a direct API client. create wraps the providers, while newInstance
 * constructs without the field step.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.reporitory.ApiRestRepository;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListUserViewModel_Factory implements Factory<ListUserViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<ApiRestRepository> apiRestRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public ListUserViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestRepositoryProvider = apiRestRepositoryProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ListUserViewModel get() {
    // Java evaluates the arguments left to right, so the providers are asked in the order saved
    // state, repository, then context.
    ListUserViewModel instance = newInstance(savedSateProvider.get(), apiRestRepositoryProvider.get(), contextProvider.get());
    // This injection must follow construction, so the constructor can use only the three values
    // passed to it, not this client.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ListUserViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new ListUserViewModel_Factory(savedSateProvider, apiRestRepositoryProvider, contextProvider, apiRestProvider);
  }

  public static ListUserViewModel newInstance(SavedStateHandle savedSate,
      ApiRestRepository apiRestRepository, Context context) {
    return new ListUserViewModel(savedSate, apiRestRepository, context);
  }
}
