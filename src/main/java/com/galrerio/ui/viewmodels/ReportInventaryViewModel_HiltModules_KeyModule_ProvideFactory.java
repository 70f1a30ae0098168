/*
 * Wraps KeyModule.provide() as a Dagger Factory<Boolean>. get() boxes the fixed value, and
 * create() always hands back a single shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReportInventaryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportInventaryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportInventaryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialization-on-first-use holder: INSTANCE is built once, when create() first touches this
   * class, and is then shared because the factory keeps no fields.
   */
  private static final class InstanceHolder {
    private static final ReportInventaryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportInventaryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
