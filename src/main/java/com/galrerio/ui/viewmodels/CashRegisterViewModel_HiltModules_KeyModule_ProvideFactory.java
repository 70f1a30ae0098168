/*
 * Exposes KeyModule's constant true as a Factory, and one shared instance serves every caller
 * because the factory holds no state.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class CashRegisterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxing turns the primitive true into the cached Boolean.TRUE, so no new object is
    // created on each call.
    return provide();
  }

  public static CashRegisterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CashRegisterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * In this holder idiom, INSTANCE is built the first time create() touches this class, and JVM
   * class initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final CashRegisterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CashRegisterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
