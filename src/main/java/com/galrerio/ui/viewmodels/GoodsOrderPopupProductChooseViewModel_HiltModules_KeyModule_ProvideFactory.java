/*
 * Wraps KeyModule.provide() as a Dagger Factory<Boolean>, so get() always returns true, boxed.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class GoodsOrderPopupProductChooseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GoodsOrderPopupProductChooseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GoodsOrderPopupProductChooseViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This is the lazy-holder idiom: INSTANCE is built the first time create() touches this class,
   * and every later call reuses it.
   */
  private static final class InstanceHolder {
    private static final GoodsOrderPopupProductChooseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GoodsOrderPopupProductChooseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
