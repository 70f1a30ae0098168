/*
 * Wraps the key module's constant in a Dagger Factory of Boolean. create always returns the same
 * shared instance, and get forwards to provide, which returns the key module's true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class POSPrinterSelectDeviceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static POSPrinterSelectDeviceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return POSPrinterSelectDeviceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazily built singleton holder; the JVM initializes INSTANCE on first access from create, so no
   * explicit locking is needed.
   */
  private static final class InstanceHolder {
    private static final POSPrinterSelectDeviceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new POSPrinterSelectDeviceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
