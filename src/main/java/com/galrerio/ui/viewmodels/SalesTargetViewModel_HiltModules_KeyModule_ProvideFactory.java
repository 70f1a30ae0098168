/*
 * Exposes SalesTargetViewModel's KeyModule entry as a Dagger Factory of Boolean. get and the
 * static provide both return KeyModule.provide(), which is true, and create returns one shared
 * instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class SalesTargetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SalesTargetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SalesTargetViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built on the first create call under JVM class-initialization rules,
   * with no explicit locking.
   */
  private static final class InstanceHolder {
    private static final SalesTargetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SalesTargetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
