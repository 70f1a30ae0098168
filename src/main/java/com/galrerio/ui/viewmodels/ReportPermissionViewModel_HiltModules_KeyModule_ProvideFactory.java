/*
 * Returns the constant true from KeyModule through the Factory<Boolean> interface, while create()
 * gives back one lazily created, shared factory.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReportPermissionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportPermissionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportPermissionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This class loads on the first use of create(), and the single instance is built at that point.
   */
  private static final class InstanceHolder {
    private static final ReportPermissionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportPermissionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
