/*
 * Sets apiRest on an existing ListLostProduct by handing the provider's current value to the base
 * view model's static helper.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListLostProduct_MembersInjector implements MembersInjector<ListLostProduct> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListLostProduct_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ListLostProduct> create(Provider<APIServiceRest> apiRestProvider) {
    return new ListLostProduct_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ListLostProduct instance) {
    // The provider is queried again on each call, so its scoping decides whether instances share
    // one object.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
