/*
 * Fills the inherited API client field of an already constructed ListMonthlyExpenseViewModel. Each
 * injectMembers call asks the provider for an APIServiceRest and passes it to
 * BaseViewModel_MembersInjector, which performs the assignment.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListMonthlyExpenseViewModel_MembersInjector implements MembersInjector<ListMonthlyExpenseViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListMonthlyExpenseViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ListMonthlyExpenseViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ListMonthlyExpenseViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ListMonthlyExpenseViewModel instance) {
    // The provider is read at every call rather than in the constructor, so the binding's scope
    // decides whether instances repeat.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
