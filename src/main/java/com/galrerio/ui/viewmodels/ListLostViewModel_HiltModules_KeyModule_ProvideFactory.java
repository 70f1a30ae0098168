/*
 * Turns KeyModule's constant true into a Factory<Boolean> by forwarding get() through the static
 * provide().
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ListLostViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ListLostViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ListLostViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the one shared factory, created the first time create() is called.
   */
  private static final class InstanceHolder {
    private static final ListLostViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListLostViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
