/*
 * Wraps KeyModule.provide() as a Factory<Boolean> for the class-keyed map entry. create() returns
 * one shared instance, because the factory holds no state.
 */
package com.galrerio.ui.viewmodels.bases;

import dagger.internal.Factory;

public final class ReportBaseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportBaseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportBaseViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on the first create() call, so INSTANCE is built lazily.
   */
  private static final class InstanceHolder {
    private static final ReportBaseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportBaseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
