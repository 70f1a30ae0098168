/*
 * Presents KeyModule.provide for PopupProductStockRemoveViewModel as a Factory. create returns one
 * shared instance kept in InstanceHolder, and both get and the static provide yield true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class PopupProductStockRemoveViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PopupProductStockRemoveViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PopupProductStockRemoveViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built lazily and only once by JVM class initialization, with no locking needed.
   */
  private static final class InstanceHolder {
    private static final PopupProductStockRemoveViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PopupProductStockRemoveViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
