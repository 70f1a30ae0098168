/*
 * Exposes KeyModule's constant true flag as a Dagger Factory. One shared factory instance is
 * enough because the value never changes between calls.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ChartOptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChartOptionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChartOptionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on the first create() call and only once, so every caller gets
   * the same INSTANCE without locking.
   */
  private static final class InstanceHolder {
    private static final ChartOptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChartOptionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
