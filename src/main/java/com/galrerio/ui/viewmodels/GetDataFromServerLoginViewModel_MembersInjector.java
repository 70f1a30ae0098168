/*
 * Fills the injectable fields of a constructed GetDataFromServerLoginViewModel, first the REST
 * service inherited from BaseViewModel and then getDataRole. The view model's factory also reuses
 * the static injectGetDataRole.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.role.GetDataRole;
import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetDataFromServerLoginViewModel_MembersInjector implements MembersInjector<GetDataFromServerLoginViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  private final Provider<GetDataRole> getDataRoleProvider;

  public GetDataFromServerLoginViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider,
      Provider<GetDataRole> getDataRoleProvider) {
    this.apiRestProvider = apiRestProvider;
    this.getDataRoleProvider = getDataRoleProvider;
  }

  public static MembersInjector<GetDataFromServerLoginViewModel> create(
      Provider<APIServiceRest> apiRestProvider, Provider<GetDataRole> getDataRoleProvider) {
    return new GetDataFromServerLoginViewModel_MembersInjector(apiRestProvider, getDataRoleProvider);
  }

  @Override
  public void injectMembers(GetDataFromServerLoginViewModel instance) {
    // Each call asks the providers again, so the scope of the bindings decides whether objects are
    // shared.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    injectGetDataRole(instance, getDataRoleProvider.get());
  }

  /**
   * This is a plain field assignment with no check, so a null role is stored as given.
   */
  public static void injectGetDataRole(GetDataFromServerLoginViewModel instance,
      GetDataRole getDataRole) {
    instance.getDataRole = getDataRole;
  }
}
