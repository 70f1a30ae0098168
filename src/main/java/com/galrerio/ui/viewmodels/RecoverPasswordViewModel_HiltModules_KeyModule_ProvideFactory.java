/*
 * Supplies KeyModule's true value for RecoverPasswordViewModel through a Factory of Boolean,
 * reusing one lazily held instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class RecoverPasswordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result to fit Factory's object type.
    return provide();
  }

  public static RecoverPasswordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static so callers can read the value without a factory instance.
   */
  public static boolean provide() {
    return RecoverPasswordViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RecoverPasswordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecoverPasswordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
