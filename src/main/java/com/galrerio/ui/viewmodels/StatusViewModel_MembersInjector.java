/*
 * Sets the injectable fields of an already constructed StatusViewModel. The inherited REST service
 * is set first, then getDataRole, each pulled fresh from its provider.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.role.GetDataRole;
import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatusViewModel_MembersInjector implements MembersInjector<StatusViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  private final Provider<GetDataRole> getDataRoleProvider;

  public StatusViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider,
      Provider<GetDataRole> getDataRoleProvider) {
    this.apiRestProvider = apiRestProvider;
    this.getDataRoleProvider = getDataRoleProvider;
  }

  public static MembersInjector<StatusViewModel> create(Provider<APIServiceRest> apiRestProvider,
      Provider<GetDataRole> getDataRoleProvider) {
    return new StatusViewModel_MembersInjector(apiRestProvider, getDataRoleProvider);
  }

  @Override
  public void injectMembers(StatusViewModel instance) {
    // The base-class injection runs before the subclass field, matching
    // StatusViewModel_Factory.get().
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    injectGetDataRole(instance, getDataRoleProvider.get());
  }

  /**
   * Shared with StatusViewModel_Factory; the field must stay accessible from this package for the
   * assignment to compile.
   */
  public static void injectGetDataRole(StatusViewModel instance, GetDataRole getDataRole) {
    instance.getDataRole = getDataRole;
  }
}
