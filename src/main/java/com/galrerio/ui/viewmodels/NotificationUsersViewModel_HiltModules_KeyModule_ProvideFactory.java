/*
 * Serves the NotificationUsersViewModel key module's boolean through a Dagger Factory; all
 * create() callers share one stateless instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class NotificationUsersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NotificationUsersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the shared holder instance rather than allocating a new factory.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NotificationUsersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when this holder class is first accessed.
   */
  private static final class InstanceHolder {
    private static final NotificationUsersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NotificationUsersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
