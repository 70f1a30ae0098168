/*
 * Supplies KeyModule's true value to Dagger as a Factory<Boolean>, forwarding both get() and
 * provide() to the module.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ListExpenseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Hands out one stateless instance, which the holder class creates lazily on first access.
   */
  public static ListExpenseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ListExpenseViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ListExpenseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListExpenseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
