/*
 * Makes ReportBalanceSaleViewModel's KeyModule value available as a Factory of Boolean through a
 * single shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReportBalanceSaleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportBalanceSaleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportBalanceSaleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: INSTANCE is built once, when create first reads it, with class initialization
   * handling thread safety.
   */
  private static final class InstanceHolder {
    private static final ReportBalanceSaleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportBalanceSaleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
