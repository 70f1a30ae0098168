/*
 * Provides the KeyModule entry for ProductBudgetViewModel as a Factory. create always returns the
 * one instance from InstanceHolder, and both get and the static provide yield true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ProductBudgetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProductBudgetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProductBudgetViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built lazily, and only once, when the holder class is first initialized.
   */
  private static final class InstanceHolder {
    private static final ProductBudgetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductBudgetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
