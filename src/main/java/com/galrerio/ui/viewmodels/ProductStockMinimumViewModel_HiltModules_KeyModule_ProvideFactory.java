/*
 * Exposes KeyModule's constant true flag for ProductStockMinimumViewModel as a Factory. create()
 * returns one shared instance, and get() boxes the static provide() result.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ProductStockMinimumViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProductStockMinimumViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProductStockMinimumViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialised on the first create() call, so the single instance is built lazily
   * without explicit locking.
   */
  private static final class InstanceHolder {
    private static final ProductStockMinimumViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductStockMinimumViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
