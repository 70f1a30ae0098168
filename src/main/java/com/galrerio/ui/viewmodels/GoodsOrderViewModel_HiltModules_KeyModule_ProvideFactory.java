/*
 * Serves the KeyModule marker through a Factory<Boolean> whose get() simply forwards to provide().
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class GoodsOrderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true is autoboxed to a Boolean here.
    return provide();
  }

  public static GoodsOrderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GoodsOrderViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized once, which gives create() a single shared instance.
   */
  private static final class InstanceHolder {
    private static final GoodsOrderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GoodsOrderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
