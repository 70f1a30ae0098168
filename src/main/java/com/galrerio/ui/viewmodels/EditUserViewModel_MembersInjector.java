/*
 * Fills the two injected fields of an existing EditUserViewModel. injectMembers sets the REST
 * service through the base injector, then sets getDataRole with one value from each provider. The
 * static injectGetDataRole is also used by the view model's factory after construction.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.role.GetDataRole;
import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditUserViewModel_MembersInjector implements MembersInjector<EditUserViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  private final Provider<GetDataRole> getDataRoleProvider;

  public EditUserViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider,
      Provider<GetDataRole> getDataRoleProvider) {
    this.apiRestProvider = apiRestProvider;
    this.getDataRoleProvider = getDataRoleProvider;
  }

  public static MembersInjector<EditUserViewModel> create(
      Provider<APIServiceRest> apiRestProvider, Provider<GetDataRole> getDataRoleProvider) {
    return new EditUserViewModel_MembersInjector(apiRestProvider, getDataRoleProvider);
  }

  @Override
  public void injectMembers(EditUserViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    // Runs after the base-class field is set, matching the order the factory uses.
    injectGetDataRole(instance, getDataRoleProvider.get());
  }

  /**
   * Assigns the field directly with no null check. A null argument leaves getDataRole null, and
   * the field must not be private or this assignment fails to compile.
   */
  public static void injectGetDataRole(EditUserViewModel instance, GetDataRole getDataRole) {
    instance.getDataRole = getDataRole;
  }
}
