/*
 * Wraps KeyModule's constant true in a Factory<Boolean>; get() boxes the boolean that provide()
 * forwards from the module.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ListFaqNewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ListFaqNewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ListFaqNewViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the single instance is created when create() first touches this class.
   */
  private static final class InstanceHolder {
    private static final ListFaqNewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListFaqNewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
