/*
 * Supplies SalesReceiptConfigGeneralViewModel's KeyModule map entry as a Dagger Factory of
 * Boolean. Both get and the static provide delegate to KeyModule.provide, and create hands out one
 * shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class SalesReceiptConfigGeneralViewModel_HiltModules_KeyModule_ProvideFactory
    implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SalesReceiptConfigGeneralViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SalesReceiptConfigGeneralViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on the first create call, so INSTANCE is built lazily and
   * exactly once, without explicit locking.
   */
  private static final class InstanceHolder {
    private static final SalesReceiptConfigGeneralViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SalesReceiptConfigGeneralViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
