/*
 * Assigns apiRest on an existing EditExpenseViewModel by passing a value from its Provider to
 * BaseViewModel_MembersInjector.injectApiRest, and touches nothing else on the instance.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditExpenseViewModel_MembersInjector implements MembersInjector<EditExpenseViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public EditExpenseViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<EditExpenseViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new EditExpenseViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(EditExpenseViewModel instance) {
    // The Provider is not read until injectMembers runs, so creating the injector fetches nothing.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
