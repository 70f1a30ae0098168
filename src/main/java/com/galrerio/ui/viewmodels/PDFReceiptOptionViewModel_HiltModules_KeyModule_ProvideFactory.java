/*
 * Wraps the key module's constant in a Dagger Factory of Boolean. create always returns the same
 * shared instance, and get delegates to provide, which returns the key module's true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class PDFReceiptOptionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PDFReceiptOptionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PDFReceiptOptionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Nested holder whose static field the JVM initializes on first access from create, giving a
   * lazily built singleton without synchronization.
   */
  private static final class InstanceHolder {
    private static final PDFReceiptOptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PDFReceiptOptionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
