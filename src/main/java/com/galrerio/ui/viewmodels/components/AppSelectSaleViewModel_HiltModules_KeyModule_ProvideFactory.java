/*
 * Exposes KeyModule.provide(), which always returns true, as a stateless Factory<Boolean>.
 * create() hands out one shared instance.
 */
package com.galrerio.ui.viewmodels.components;

import dagger.internal.Factory;

public final class AppSelectSaleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppSelectSaleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppSelectSaleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays building INSTANCE until the first create(), and the JVM initializes
   * it only once.
   */
  private static final class InstanceHolder {
    private static final AppSelectSaleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppSelectSaleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
