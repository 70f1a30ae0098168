/*
 * Adapts UsabilityOptionsViewModel_HiltModules.KeyModule.provide to a Dagger Factory of Boolean,
 * with get boxing the constant true. The factory holds no state, so create always returns the one
 * holder instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class UsabilityOptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UsabilityOptionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UsabilityOptionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * JVM class initialization builds this instance lazily and exactly once, on first access.
   */
  private static final class InstanceHolder {
    private static final UsabilityOptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UsabilityOptionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
