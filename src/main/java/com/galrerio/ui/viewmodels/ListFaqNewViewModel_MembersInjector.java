/*
 * Sets apiRest on a ListFaqNewViewModel that was built elsewhere, delegating the assignment to the
 * base view model's injection helper.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListFaqNewViewModel_MembersInjector implements MembersInjector<ListFaqNewViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListFaqNewViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ListFaqNewViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ListFaqNewViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ListFaqNewViewModel instance) {
    // Only apiRest is injected here; the Context reaches the view model through its constructor
    // instead.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
