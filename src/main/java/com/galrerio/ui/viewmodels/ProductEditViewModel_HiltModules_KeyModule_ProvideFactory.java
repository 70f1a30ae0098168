/*
 * Exposes KeyModule's constant true flag for ProductEditViewModel as a Factory. create() returns
 * one shared instance, and get() boxes the static provide() result.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ProductEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProductEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProductEditViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialised on the first create() call, so the single instance is built
   * lazily without locking code.
   */
  private static final class InstanceHolder {
    private static final ProductEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
