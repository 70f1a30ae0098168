/*
 * Serves KeyModule's constant true as a Factory<Boolean>; the instance method get() and the static
 * provide() give the same value.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ListLostProduct_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ListLostProduct_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ListLostProduct_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the shared instance is built on the first use of create().
   */
  private static final class InstanceHolder {
    private static final ListLostProduct_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListLostProduct_HiltModules_KeyModule_ProvideFactory();
  }
}
