/*
 * Wraps AppointmentMenuViewModel's KeyModule.provide as a Factory of Boolean. get boxes the
 * returned true, and create hands back the single factory object that the nested holder class
 * builds on first use.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class AppointmentMenuViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppointmentMenuViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppointmentMenuViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AppointmentMenuViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppointmentMenuViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
