/*
 * Fills the injectable fields of an existing SendDataToServerViewModel. The REST service is set
 * through BaseViewModel_MembersInjector first, then getDataRole. The static setter is also called
 * by SendDataToServerViewModel_Factory.get(), so both paths write the field the same way.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.role.GetDataRole;
import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendDataToServerViewModel_MembersInjector implements MembersInjector<SendDataToServerViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  private final Provider<GetDataRole> getDataRoleProvider;

  public SendDataToServerViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider,
      Provider<GetDataRole> getDataRoleProvider) {
    this.apiRestProvider = apiRestProvider;
    this.getDataRoleProvider = getDataRoleProvider;
  }

  public static MembersInjector<SendDataToServerViewModel> create(
      Provider<APIServiceRest> apiRestProvider, Provider<GetDataRole> getDataRoleProvider) {
    return new SendDataToServerViewModel_MembersInjector(apiRestProvider, getDataRoleProvider);
  }

  @Override
  public void injectMembers(SendDataToServerViewModel instance) {
    // Each injection asks the providers again rather than reusing an earlier value.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    injectGetDataRole(instance, getDataRoleProvider.get());
  }

  /**
   * The direct field write only compiles while getDataRole is not private.
   */
  public static void injectGetDataRole(SendDataToServerViewModel instance,
      GetDataRole getDataRole) {
    instance.getDataRole = getDataRole;
  }
}
