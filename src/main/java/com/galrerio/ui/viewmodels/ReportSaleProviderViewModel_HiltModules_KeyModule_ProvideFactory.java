/*
 * Exposes the true from KeyModule.provide as a Factory<Boolean>. get delegates to the static
 * provide, and create always returns the single holder instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReportSaleProviderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportSaleProviderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportSaleProviderViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this nested class once, on the first create, which is when INSTANCE gets
   * built.
   */
  private static final class InstanceHolder {
    private static final ReportSaleProviderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportSaleProviderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
