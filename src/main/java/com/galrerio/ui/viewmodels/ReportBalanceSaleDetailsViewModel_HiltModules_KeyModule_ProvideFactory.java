/*
 * Turns KeyModule.provide for ReportBalanceSaleDetailsViewModel into a Factory of Boolean, backed
 * by a single instance created on first use of create.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReportBalanceSaleDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Delegates to the static provide, which always yields true, boxed here.
    return provide();
  }

  public static ReportBalanceSaleDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportBalanceSaleDetailsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ReportBalanceSaleDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportBalanceSaleDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
