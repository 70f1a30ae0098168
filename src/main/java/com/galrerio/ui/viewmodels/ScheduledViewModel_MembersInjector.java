/*
 * Fills the injected apiRest member of an existing ScheduledViewModel. Each injectMembers call
 * takes an APIServiceRest from the held provider and forwards it to
 * BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduledViewModel_MembersInjector implements MembersInjector<ScheduledViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ScheduledViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ScheduledViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ScheduledViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ScheduledViewModel instance) {
    // A fresh provider lookup on every call, so sharing depends on the provider's scope.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
