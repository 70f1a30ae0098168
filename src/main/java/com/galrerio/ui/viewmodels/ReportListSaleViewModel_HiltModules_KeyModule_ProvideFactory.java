/*
 * Wraps KeyModule.provide() as a Factory<Boolean> whose get() always returns true, while create()
 * returns one shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReportListSaleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportListSaleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportListSaleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only when create() first reads INSTANCE, and JVM class
   * initialization runs once, so every caller shares one object.
   */
  private static final class InstanceHolder {
    private static final ReportListSaleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportListSaleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
