/*
 * Provides KeyModule's constant flag through a Factory<Boolean>. A single shared instance is held
 * in a nested holder class and returned by create().
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ExpenseMontlyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExpenseMontlyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExpenseMontlyViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created by class initialization the first time create() accesses it.
     */
    private static final ExpenseMontlyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExpenseMontlyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
