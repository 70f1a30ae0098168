/*
 * Turns KeyModule.provide into a Factory of Boolean. get() always returns true, and the class has
 * no state, so one instance is reused.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class PieChartViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PieChartViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PieChartViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Created when create() first touches this holder, once per class loader.
   */
  private static final class InstanceHolder {
    private static final PieChartViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PieChartViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
