/*
 * Wraps KeyModule's always-true flag for ChooseTypeBarcodeViewModel in a Dagger Factory and reuses
 * a single factory object for every request.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ChooseTypeBarcodeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChooseTypeBarcodeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChooseTypeBarcodeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Java initializes this nested class once, on first access from create(), which gives a lazily
   * built singleton without synchronization.
   */
  private static final class InstanceHolder {
    private static final ChooseTypeBarcodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChooseTypeBarcodeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
