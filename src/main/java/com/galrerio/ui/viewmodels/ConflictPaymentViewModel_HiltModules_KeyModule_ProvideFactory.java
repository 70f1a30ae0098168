/*
 * Supplies the true flag from ConflictPaymentViewModel_HiltModules.KeyModule.provide as a Dagger
 * Factory of Boolean, through one shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ConflictPaymentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConflictPaymentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConflictPaymentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder class defers creating the single instance until create first reads it, and JVM
   * class initialisation makes that happen once.
   */
  private static final class InstanceHolder {
    private static final ConflictPaymentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConflictPaymentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
