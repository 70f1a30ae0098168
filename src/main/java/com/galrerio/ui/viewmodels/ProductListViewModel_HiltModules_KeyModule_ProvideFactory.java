/*
 * Exposes KeyModule's constant true flag for ProductListViewModel as a Factory. create() returns
 * one shared instance, and get() boxes the static provide() result.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ProductListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProductListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProductListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialised on the first create() call, which makes the single instance lazy without explicit
   * synchronisation.
   */
  private static final class InstanceHolder {
    private static final ProductListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
