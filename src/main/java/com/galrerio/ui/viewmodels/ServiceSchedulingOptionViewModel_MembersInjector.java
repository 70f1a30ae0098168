/*
 * Injects only the inherited REST service into an existing ServiceSchedulingOptionViewModel. The
 * class adds no injectable fields of its own, so injectMembers simply delegates to
 * BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceSchedulingOptionViewModel_MembersInjector implements MembersInjector<ServiceSchedulingOptionViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ServiceSchedulingOptionViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * Stores the provider without calling it; resolution happens in injectMembers.
   */
  public static MembersInjector<ServiceSchedulingOptionViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ServiceSchedulingOptionViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ServiceSchedulingOptionViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
