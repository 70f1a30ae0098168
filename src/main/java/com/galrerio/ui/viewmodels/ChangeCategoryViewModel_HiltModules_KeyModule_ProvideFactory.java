/*
 * Exposes KeyModule's constant through a Factory that keeps no state, so every create() call
 * returns the same shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ChangeCategoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The boolean is autoboxed to the cached Boolean.TRUE, so calling this repeatedly creates no
    // objects.
    return provide();
  }

  public static ChangeCategoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChangeCategoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized when create() first reads INSTANCE, and the JVM makes that
   * one-time initialization thread-safe.
   */
  private static final class InstanceHolder {
    private static final ChangeCategoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChangeCategoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
