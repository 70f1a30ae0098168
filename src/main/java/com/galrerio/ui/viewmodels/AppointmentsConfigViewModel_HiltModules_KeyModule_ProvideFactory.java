/*
 * Turns AppointmentsConfigViewModel's KeyModule.provide into a Factory of Boolean. get boxes the
 * constant true, and create always returns the same factory object, built lazily by the nested
 * holder class.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class AppointmentsConfigViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppointmentsConfigViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppointmentsConfigViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AppointmentsConfigViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppointmentsConfigViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
