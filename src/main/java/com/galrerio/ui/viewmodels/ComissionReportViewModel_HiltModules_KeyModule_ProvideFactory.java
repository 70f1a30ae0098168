/*
 * Supplies KeyModule's constant true through a Dagger Factory of Boolean. get and the static
 * provide both delegate to it, and create always returns the one instance kept in the nested
 * InstanceHolder class.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ComissionReportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ComissionReportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ComissionReportViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ComissionReportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ComissionReportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
