/*
 * Sets the two injected members of an existing MainViewModel. apiRest is assigned through
 * BaseViewModel_MembersInjector and getDataRole is assigned directly. MainViewModel_Factory also
 * calls the static injectGetDataRole, so both creation paths share one assignment of that field.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.role.GetDataRole;
import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainViewModel_MembersInjector implements MembersInjector<MainViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  private final Provider<GetDataRole> getDataRoleProvider;

  public MainViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider,
      Provider<GetDataRole> getDataRoleProvider) {
    this.apiRestProvider = apiRestProvider;
    this.getDataRoleProvider = getDataRoleProvider;
  }

  public static MembersInjector<MainViewModel> create(Provider<APIServiceRest> apiRestProvider,
      Provider<GetDataRole> getDataRoleProvider) {
    return new MainViewModel_MembersInjector(apiRestProvider, getDataRoleProvider);
  }

  /**
   * apiRest is set first, then getDataRole, and each provider is asked once per call.
   */
  @Override
  public void injectMembers(MainViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    injectGetDataRole(instance, getDataRoleProvider.get());
  }

  /**
   * Writes the field directly, so getDataRole must stay accessible from this package; making it
   * private would break this line.
   */
  public static void injectGetDataRole(MainViewModel instance, GetDataRole getDataRole) {
    instance.getDataRole = getDataRole;
  }
}
