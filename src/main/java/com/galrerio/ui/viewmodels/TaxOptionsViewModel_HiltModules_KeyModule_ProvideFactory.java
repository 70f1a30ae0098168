/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean: get boxes the constant true it returns.
 * create always hands back the single instance kept in InstanceHolder.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class TaxOptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TaxOptionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TaxOptionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only when create first reads INSTANCE, so the JVM's
   * class-initialization rules give a lazy singleton without explicit locking.
   */
  private static final class InstanceHolder {
    private static final TaxOptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TaxOptionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
