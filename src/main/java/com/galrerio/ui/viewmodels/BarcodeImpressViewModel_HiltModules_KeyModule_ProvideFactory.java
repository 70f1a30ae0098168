/*
 * Wraps KeyModule.provide() in a Factory<Boolean>, and every call to create() returns the same
 * instance. get() boxes the constant true returned by the module.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class BarcodeImpressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BarcodeImpressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BarcodeImpressViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: INSTANCE is created once, when create() first touches this class.
   */
  private static final class InstanceHolder {
    private static final BarcodeImpressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BarcodeImpressViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
