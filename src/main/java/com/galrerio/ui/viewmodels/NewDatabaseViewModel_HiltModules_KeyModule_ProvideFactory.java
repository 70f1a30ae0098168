/*
 * Exposes the NewDatabaseViewModel key module's boolean as a Dagger Factory; create() returns one
 * shared stateless instance, and get() boxes the result of provide().
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class NewDatabaseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NewDatabaseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NewDatabaseViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when this holder class is first used.
   */
  private static final class InstanceHolder {
    private static final NewDatabaseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewDatabaseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
