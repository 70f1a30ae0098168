/*
 * Exposes KeyModule.provide for PopupProductGoodsReceiptViewModel as a Factory of Boolean. create
 * returns the shared instance held in InstanceHolder, and get boxes the constant true.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class PopupProductGoodsReceiptViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PopupProductGoodsReceiptViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PopupProductGoodsReceiptViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created once, when create first touches this holder.
   */
  private static final class InstanceHolder {
    private static final PopupProductGoodsReceiptViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PopupProductGoodsReceiptViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
