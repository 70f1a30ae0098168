/*
 * Fills an App's two dependency fields from Dagger providers. A caller builds it through create or
 * the constructor, then runs injectMembers, which pulls one value from each provider and assigns
 * the role data before replication. The static setters write a single field directly, without
 * going through a provider.
 */
package com.galrerio.util.application;

import com.galrerio.role.GetDataRole;
import com.galrerio.role.Replication;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<GetDataRole> getDataRoleProvider;

  private final Provider<Replication> replicationProvider;

  public App_MembersInjector(Provider<GetDataRole> getDataRoleProvider,
      Provider<Replication> replicationProvider) {
    this.getDataRoleProvider = getDataRoleProvider;
    this.replicationProvider = replicationProvider;
  }

  public static MembersInjector<App> create(Provider<GetDataRole> getDataRoleProvider,
      Provider<Replication> replicationProvider) {
    return new App_MembersInjector(getDataRoleProvider, replicationProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // Each call asks the providers again, so whether separate Apps share instances depends on
    // those providers.
    injectGetDataRole(instance, getDataRoleProvider.get());
    injectReplication(instance, replicationProvider.get());
  }

  public static void injectGetDataRole(App instance, GetDataRole getDataRole) {
    instance.getDataRole = getDataRole;
  }

  public static void injectReplication(App instance, Replication replication) {
    instance.replication = replication;
  }
}
