/*
 * Adapts KeyModule.provide() to Dagger's Factory<Boolean>. get() boxes the constant, and create()
 * returns one shared instance held in a nested class.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ReportGoodsReceiptViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReportGoodsReceiptViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReportGoodsReceiptViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this class only when INSTANCE is first touched, so one stateless factory
   * is built on demand and then reused.
   */
  private static final class InstanceHolder {
    private static final ReportGoodsReceiptViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportGoodsReceiptViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
