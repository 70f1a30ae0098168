/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean through one shared instance. Both
 * get() and the static provide() return the module's constant true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class BarChartViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BarChartViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BarChartViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM builds INSTANCE once, thread-safely, when create() first touches this
   * class.
   */
  private static final class InstanceHolder {
    private static final BarChartViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BarChartViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
