/*
 * Injects only the inherited REST service into an existing SupportParameterViewModel, delegating
 * to BaseViewModel_MembersInjector with a value fetched from the provider.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SupportParameterViewModel_MembersInjector implements MembersInjector<SupportParameterViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public SupportParameterViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  /**
   * Wraps the provider without calling it; resolution waits for injectMembers.
   */
  public static MembersInjector<SupportParameterViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new SupportParameterViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(SupportParameterViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
