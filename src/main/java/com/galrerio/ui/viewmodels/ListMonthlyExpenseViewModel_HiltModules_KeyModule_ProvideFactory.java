/*
 * Hands Dagger the boolean that KeyModule registers for ListMonthlyExpenseViewModel, and get boxes
 * whatever provide forwards from the module method.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ListMonthlyExpenseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ListMonthlyExpenseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ListMonthlyExpenseViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loaded only when create first runs, so JVM class initialization builds exactly one shared
   * factory.
   */
  private static final class InstanceHolder {
    private static final ListMonthlyExpenseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListMonthlyExpenseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
