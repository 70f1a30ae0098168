/*
 * Exposes KeyModule's constant true flag for ProductSalesViewModel as a Factory. create() returns
 * one shared instance, and get() boxes the static provide() result.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ProductSalesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProductSalesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProductSalesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialised on the first create() call, which makes the single instance lazy without explicit
   * locking.
   */
  private static final class InstanceHolder {
    private static final ProductSalesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductSalesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
