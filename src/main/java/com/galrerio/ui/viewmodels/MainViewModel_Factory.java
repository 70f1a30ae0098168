/*
 * Assembles MainViewModel in three steps. The constructor receives a Replication, then get()
 * assigns apiRest through BaseViewModel_MembersInjector and getDataRole through
 * MainViewModel_MembersInjector. The three providers are stored at construction, and get() queries
 * each of them once per call.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.role.GetDataRole;
import com.galrerio.role.Replication;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<Replication> replicationProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  private final Provider<GetDataRole> getDataRoleProvider;

  public MainViewModel_Factory(Provider<Replication> replicationProvider,
      Provider<APIServiceRest> apiRestProvider, Provider<GetDataRole> getDataRoleProvider) {
    this.replicationProvider = replicationProvider;
    this.apiRestProvider = apiRestProvider;
    this.getDataRoleProvider = getDataRoleProvider;
  }

  @Override
  public MainViewModel get() {
    MainViewModel instance = newInstance(replicationProvider.get());
    // Same order as MainViewModel_MembersInjector.injectMembers: the member handled by
    // BaseViewModel_MembersInjector first, then getDataRole.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    MainViewModel_MembersInjector.injectGetDataRole(instance, getDataRoleProvider.get());
    return instance;
  }

  public static MainViewModel_Factory create(Provider<Replication> replicationProvider,
      Provider<APIServiceRest> apiRestProvider, Provider<GetDataRole> getDataRoleProvider) {
    return new MainViewModel_Factory(replicationProvider, apiRestProvider, getDataRoleProvider);
  }

  /**
   * Runs the constructor only, so neither apiRest nor getDataRole is set here.
   */
  public static MainViewModel newInstance(Replication replication) {
    return new MainViewModel(replication);
  }
}
