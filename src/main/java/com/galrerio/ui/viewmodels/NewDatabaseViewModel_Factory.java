/*
 * Builds NewDatabaseViewModel objects: get() fetches a SavedStateHandle and an ApiRestRepository,
 * passes both to the constructor, then sets the API client member, returning a new object each
 * call. The repository arrives through the constructor, while the API client is set only
 * afterwards as a member.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.reporitory.ApiRestRepository;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewDatabaseViewModel_Factory implements Factory<NewDatabaseViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  /**
   * Repository dependency, resolved once per get() and handed to the constructor.
   */
  private final Provider<ApiRestRepository> apiRestRepositoryProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public NewDatabaseViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestRepositoryProvider = apiRestRepositoryProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public NewDatabaseViewModel get() {
    // Arguments follow the constructor's order: saved state first, repository second.
    NewDatabaseViewModel instance = newInstance(savedSateProvider.get(), apiRestRepositoryProvider.get());
    // Runs only after construction, so the API member is not yet set while the constructor
    // executes.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static NewDatabaseViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider,
      Provider<APIServiceRest> apiRestProvider) {
    return new NewDatabaseViewModel_Factory(savedSateProvider, apiRestRepositoryProvider, apiRestProvider);
  }

  public static NewDatabaseViewModel newInstance(SavedStateHandle savedState,
      ApiRestRepository apiRestRepository) {
    return new NewDatabaseViewModel(savedState, apiRestRepository);
  }
}
