/*
 * Provides the constant true from ReportProfitProductViewModel_HiltModules.KeyModule as a
 * Factory<Boolean>, with create() returning one shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReportProfitProductViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportProfitProductViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportProfitProductViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized on first access from create(); the JVM runs that initialization once, so only one
   * factory object exists.
   */
  private static final class InstanceHolder {
    private static final ReportProfitProductViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportProfitProductViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
