/*
 * Exposes KeyModule's constant true flag as a Factory<Boolean>. create() returns one shared
 * instance kept in a nested holder class.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class EditUserViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditUserViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditUserViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Class initialization creates this single instance the first time create() reads it.
     */
    private static final EditUserViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditUserViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
