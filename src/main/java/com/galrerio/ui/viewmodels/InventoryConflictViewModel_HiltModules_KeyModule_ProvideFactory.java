/*
 * Hands Dagger the true marker for InventoryConflictViewModel's key entry through
 * KeyModule.provide(). All callers share one stateless instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class InventoryConflictViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InventoryConflictViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InventoryConflictViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built once, the first time create() causes the holder class to initialize.
     */
    private static final InventoryConflictViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InventoryConflictViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
