/*
 * Completes a LogListViewModel after construction by assigning its apiRest member. injectMembers
 * takes one value from the provider on each call and hands it to
 * BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogListViewModel_MembersInjector implements MembersInjector<LogListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public LogListViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * Static shortcut for the constructor.
   */
  public static MembersInjector<LogListViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new LogListViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(LogListViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
