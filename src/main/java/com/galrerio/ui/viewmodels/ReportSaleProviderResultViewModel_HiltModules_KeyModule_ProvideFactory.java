/*
 * Makes KeyModule's constant true available as a Dagger Factory<Boolean>. get boxes the value
 * returned by the static provide, and create returns one shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReportSaleProviderResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportSaleProviderResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportSaleProviderResultViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on first use, so the shared factory is created lazily and only
   * once.
   */
  private static final class InstanceHolder {
    private static final ReportSaleProviderResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportSaleProviderResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
