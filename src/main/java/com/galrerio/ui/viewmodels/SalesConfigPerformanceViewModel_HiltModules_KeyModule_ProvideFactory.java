/*
 * Wraps SalesConfigPerformanceViewModel_HiltModules.KeyModule.provide in a Factory; get boxes its
 * constant true, and create always returns the one shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class SalesConfigPerformanceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SalesConfigPerformanceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SalesConfigPerformanceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder-class initialisation defers building INSTANCE until create is first called.
   */
  private static final class InstanceHolder {
    private static final SalesConfigPerformanceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SalesConfigPerformanceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
