/*
 * Supplies the APIServiceRest for a ListEntrancePrViewModel constructed outside its factory. It
 * does so by delegating to the base view model's injector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListEntrancePrViewModel_MembersInjector implements MembersInjector<ListEntrancePrViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListEntrancePrViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ListEntrancePrViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ListEntrancePrViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ListEntrancePrViewModel instance) {
    // A new provider lookup happens for each instance, rather than a value cached in the
    // constructor.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
