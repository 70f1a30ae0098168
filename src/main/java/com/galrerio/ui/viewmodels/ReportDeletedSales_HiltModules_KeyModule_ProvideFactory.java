/*
 * Turns KeyModule.provide() into a Dagger Factory<Boolean>. get() returns the boxed constant, and
 * create() always returns the same instance from a holder class.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReportDeletedSales_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportDeletedSales_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportDeletedSales_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on first use, so INSTANCE is created once, lazily, and every
   * create() shares it.
   */
  private static final class InstanceHolder {
    private static final ReportDeletedSales_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportDeletedSales_HiltModules_KeyModule_ProvideFactory();
  }
}
