/*
 * Supplies the REST service to an EditTypeExpenseViewModel that already exists, for example one
 * built by hand, by taking one value from the held provider and passing it to the shared base
 * view-model injector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditTypeExpenseViewModel_MembersInjector implements MembersInjector<EditTypeExpenseViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public EditTypeExpenseViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<EditTypeExpenseViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new EditTypeExpenseViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(EditTypeExpenseViewModel instance) {
    // The provider is queried on every call, so whether repeated injections share one service
    // instance depends on how that provider is scoped.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
