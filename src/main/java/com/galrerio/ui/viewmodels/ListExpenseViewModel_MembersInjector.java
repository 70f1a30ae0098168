/*
 * Injects apiRest into an existing ListExpenseViewModel; the assignment itself happens in the base
 * view model's static helper.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListExpenseViewModel_MembersInjector implements MembersInjector<ListExpenseViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListExpenseViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ListExpenseViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ListExpenseViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ListExpenseViewModel instance) {
    // Asks the provider afresh on each call, so repeated injection may hand over a different
    // object if the provider does not reuse one.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
