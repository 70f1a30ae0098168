/*
 * Fills a MainActivity's getDataRole field for Dagger. The provider passed to the constructor or
 * to create is kept, and each injectMembers call asks it for a GetDataRole and writes that value
 * through the static injectGetDataRole.
 */
package com.galrerio;

import com.galrerio.role.GetDataRole;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<GetDataRole> getDataRoleProvider;

  public MainActivity_MembersInjector(Provider<GetDataRole> getDataRoleProvider) {
    this.getDataRoleProvider = getDataRoleProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<GetDataRole> getDataRoleProvider) {
    return new MainActivity_MembersInjector(getDataRoleProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectGetDataRole(instance, getDataRoleProvider.get());
  }

  public static void injectGetDataRole(MainActivity instance, GetDataRole getDataRole) {
    // This is a plain field write, so getDataRole must be reachable from this package.
    instance.getDataRole = getDataRole;
  }
}
