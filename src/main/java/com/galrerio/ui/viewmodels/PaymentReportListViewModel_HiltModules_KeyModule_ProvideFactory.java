/*
 * Wraps KeyModule.provide as a stateless Factory of Boolean whose get() always yields true, so one
 * shared instance serves every caller.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class PaymentReportListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PaymentReportListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PaymentReportListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on the first create() call, so the instance is built once and
   * only when needed.
   */
  private static final class InstanceHolder {
    private static final PaymentReportListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PaymentReportListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
