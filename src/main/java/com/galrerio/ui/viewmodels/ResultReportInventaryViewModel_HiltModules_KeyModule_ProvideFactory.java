/*
 * Exposes KeyModule's constant true as a Factory of Boolean, shared as one instance that the
 * holder class creates on first use.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ResultReportInventaryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ResultReportInventaryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ResultReportInventaryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder only when create first reads INSTANCE, which makes that
   * creation lazy and thread-safe.
   */
  private static final class InstanceHolder {
    private static final ResultReportInventaryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResultReportInventaryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
