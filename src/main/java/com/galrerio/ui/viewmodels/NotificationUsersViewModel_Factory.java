/*
 * Builds NotificationUsersViewModel objects: get() feeds a SavedStateHandle to the constructor,
 * injects the API client member into the result, and returns a fresh view model each time.
 */
package com.galrerio.ui.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationUsersViewModel_Factory implements Factory<NotificationUsersViewModel> {
  /**
   * Provides the SavedStateHandle constructor argument, read once per get().
   */
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  public NotificationUsersViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<APIServiceRest> apiRestProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public NotificationUsersViewModel get() {
    // Construction must precede member injection, since injection writes into an existing object.
    NotificationUsersViewModel instance = newInstance(savedSateProvider.get());
    // The API member is set only after the constructor has returned.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static NotificationUsersViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider, Provider<APIServiceRest> apiRestProvider) {
    return new NotificationUsersViewModel_Factory(savedSateProvider, apiRestProvider);
  }

  public static NotificationUsersViewModel newInstance(SavedStateHandle savedState) {
    return new NotificationUsersViewModel(savedState);
  }
}
