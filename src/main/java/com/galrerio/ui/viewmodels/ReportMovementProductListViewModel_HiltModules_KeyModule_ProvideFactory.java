/*
 * Exposes the constant true from ReportMovementProductListViewModel_HiltModules.KeyModule as a
 * Factory<Boolean>. A single factory object is shared by every caller of create().
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReportMovementProductListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportMovementProductListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static, so the value can be read without any factory object.
   */
  public static boolean provide() {
    return ReportMovementProductListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ReportMovementProductListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportMovementProductListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
