/*
 * Adapts KeyModule.provide() for BudgetListViewModel into a Dagger Factory<Boolean>. Every
 * create() call returns the same object, and its get() yields true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class BudgetListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BudgetListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BudgetListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building INSTANCE until create() is first called.
   */
  private static final class InstanceHolder {
    private static final BudgetListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BudgetListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
