/*
 * Exposes KeyModule's constant true flag for ProductShSaleViewModel as a Factory. create() returns
 * one shared instance, and get() boxes the static provide() result.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ProductShSaleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProductShSaleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProductShSaleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialised on the first create() call, so the single instance is built lazily without
   * explicit locking.
   */
  private static final class InstanceHolder {
    private static final ProductShSaleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductShSaleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
