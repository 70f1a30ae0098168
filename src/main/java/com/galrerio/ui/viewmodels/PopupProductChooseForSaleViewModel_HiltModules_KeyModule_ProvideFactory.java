/*
 * Wraps KeyModule.provide in a Dagger Factory of Boolean. get() always returns true, and because
 * the class has no fields, it keeps one shared instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class PopupProductChooseForSaleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PopupProductChooseForSaleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PopupProductChooseForSaleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized by the JVM on the first create() call, so the instance is made once and only when
   * needed.
   */
  private static final class InstanceHolder {
    private static final PopupProductChooseForSaleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PopupProductChooseForSaleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
