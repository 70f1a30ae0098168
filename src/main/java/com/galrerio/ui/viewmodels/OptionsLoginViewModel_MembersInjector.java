/*
 * Sets the APIServiceRest member on an OptionsLoginViewModel that already exists. Each
 * injectMembers call takes a new value from the provider and passes the write to
 * BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptionsLoginViewModel_MembersInjector implements MembersInjector<OptionsLoginViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public OptionsLoginViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<OptionsLoginViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new OptionsLoginViewModel_MembersInjector(apiRestProvider);
  }

  /**
   * Repeats the member step from the factory's get, so both paths write the same base field in the
   * same way.
   */
  @Override
  public void injectMembers(OptionsLoginViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
