/*
 * Wraps KeyModule's boolean for ListSaleFromReportViewModel in a Dagger Factory, with create
 * always handing back the single holder instance.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class ListSaleFromReportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ListSaleFromReportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ListSaleFromReportViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * JVM class initialization of this holder runs once, on the first call to create.
   */
  private static final class InstanceHolder {
    private static final ListSaleFromReportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListSaleFromReportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
