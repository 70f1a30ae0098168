/*
 * Sets apiRest on a ScheduledListViewModel that already exists. injectMembers gets an
 * APIServiceRest from the stored provider on each call and passes it to
 * BaseViewModel_MembersInjector.injectApiRest, mirroring the step in
 * ScheduledListViewModel_Factory.get.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduledListViewModel_MembersInjector implements MembersInjector<ScheduledListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ScheduledListViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ScheduledListViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ScheduledListViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ScheduledListViewModel instance) {
    // Every call queries the provider again, and the provider's scope decides whether the same
    // object comes back.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
