/*
 * Injects the API client into an existing NotificationUsersViewModel through
 * BaseViewModel_MembersInjector.injectApiRest, the same step its factory takes after construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationUsersViewModel_MembersInjector implements MembersInjector<NotificationUsersViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public NotificationUsersViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<NotificationUsersViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new NotificationUsersViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(NotificationUsersViewModel instance) {
    // The provider is called on each injection; whether the client is shared depends on its scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
