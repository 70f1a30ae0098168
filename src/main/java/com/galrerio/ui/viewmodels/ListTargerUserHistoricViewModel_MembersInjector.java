/*
 * Assigns the inherited APIServiceRest field on a constructed ListTargerUserHistoricViewModel. The
 * provider is read per injectMembers call, and BaseViewModel_MembersInjector performs the write.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListTargerUserHistoricViewModel_MembersInjector implements MembersInjector<ListTargerUserHistoricViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ListTargerUserHistoricViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ListTargerUserHistoricViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ListTargerUserHistoricViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ListTargerUserHistoricViewModel instance) {
    // Because the provider is queried here rather than stored as a value, the binding's scope
    // controls whether instances are shared.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
