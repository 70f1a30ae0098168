/*
 * Supplies the BudgetConfigViewModel key flag as a Factory<Boolean>. create() returns one lazily
 * built instance, and get() and provide() both forward to KeyModule.provide().
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class BudgetConfigViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BudgetConfigViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BudgetConfigViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this on first access, once and thread-safely.
   */
  private static final class InstanceHolder {
    private static final BudgetConfigViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BudgetConfigViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
