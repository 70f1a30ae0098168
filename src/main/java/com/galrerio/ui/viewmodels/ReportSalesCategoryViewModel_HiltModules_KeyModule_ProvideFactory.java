/*
 * Turns KeyModule's constant true into a Dagger Factory<Boolean>. get returns the value from the
 * static provide, and create reuses one instance held in a nested class.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReportSalesCategoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportSalesCategoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportSalesCategoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized on first access to the holder, so the shared factory exists only once create has
   * been called.
   */
  private static final class InstanceHolder {
    private static final ReportSalesCategoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportSalesCategoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
