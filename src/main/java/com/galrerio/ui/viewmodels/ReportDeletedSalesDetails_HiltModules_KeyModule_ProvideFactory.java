/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>: get() boxes the constant from
 * provide(), and create() returns one shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReportDeletedSalesDetails_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportDeletedSalesDetails_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportDeletedSalesDetails_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this nested class once, on the first create() call, so INSTANCE is built a
   * single time and shared; the factory holds no state.
   */
  private static final class InstanceHolder {
    private static final ReportDeletedSalesDetails_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportDeletedSalesDetails_HiltModules_KeyModule_ProvideFactory();
  }
}
