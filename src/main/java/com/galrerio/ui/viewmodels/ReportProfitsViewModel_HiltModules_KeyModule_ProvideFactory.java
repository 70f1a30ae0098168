/*
 * Wraps KeyModule.provide as a Dagger Factory<Boolean>. Both get and the static provide return its
 * constant true, and create hands out one shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReportProfitsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportProfitsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportProfitsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization runs once, on the first create call, so INSTANCE is built lazily and only
   * once.
   */
  private static final class InstanceHolder {
    private static final ReportProfitsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportProfitsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
