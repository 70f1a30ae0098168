/*
 * Supplies ReportBalanceViewModel's KeyModule value, always true, as a Factory of Boolean from one
 * lazily built instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReportBalanceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportBalanceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Forwards to KeyModule.provide, so changing the value there changes what get returns.
   */
  public static boolean provide() {
    return ReportBalanceViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ReportBalanceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportBalanceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
